/*
 * Starts AppsFlyer tracking off the main thread and reports purchase and custom events to it. init
 * only starts the service. onHandleIntent reads the dev key, returns without tracking when the key
 * is blank, and otherwise registers the attribution listener and then starts tracking. The static
 * report methods call AppsFlyerLib directly and do not check whether tracking was started.
 */
package com.ralradex.paysdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * IntentService that starts AppsFlyer tracking (dev key: debug config "appsflyid") on its worker
 * thread; the install attribution goes to AppsflyerAttributionListener.
 */
public class AppsflyerService extends IntentService {

    public AppsflyerService() {
        super("AppsflyerService");
    }

    public static void init(Context context) {
        LogUtil.d("AppsflyerService.init");
        context.startService(new Intent(context, AppsflyerService.class));
    }

    public static void reportOrderCompleted(Context context, String price) {
        Map<String, Object> values = new HashMap<String, Object>();
        // The revenue goes in as the caller's string, unparsed, and no currency key is sent.
        values.put("af_revenue", price);
        AppsFlyerLib.getInstance().trackEvent(context, "order_completed", values);
    }

    /** The same event with the revenue in a currency (ISO code, e.g. "USD"). */
    public static void reportOrderCompleted(Context context, double price, String currency) {
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("af_revenue", price);
        values.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(context, "order_completed", values);
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> values) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, values);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The key is read from the debug config with null as the default, so an absent key reaches
        // the blank check below and tracking is not started.
        String devKey = JodoDebugConfig.getDebugConfig(this, "appsflyid", null);
        LogUtil.d("AppsflyerService.onHandleIntent devKey:" + devKey);
        if (StringUtil.isBlank(devKey)) {
            return;
        }
        // The conversion listener is registered first, so it is in place when tracking starts on
        // the next line.
        AppsFlyerLib.getInstance().registerConversionListener(this, new AppsflyerAttributionListener(this));
        AppsFlyerLib.getInstance().startTracking(getApplication(), devKey);
    }
}
