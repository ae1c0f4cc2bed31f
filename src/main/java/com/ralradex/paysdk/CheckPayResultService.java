/*
 * Confirms a payment with the pay server. scheduleCheck stores the context and queues a
 * DelayedCheckTask with the order fields on the main thread, to run two seconds later.
 * onHandleIntent reads the same order fields from intent extras on the service's worker thread. It
 * adds device, package and channel data, signs the list and posts it over HTTP. The server's reply
 * is handed to a PayResultChecker on the main thread. A failure while building or sending the
 * request calls GooglePayManager.serverHandleError instead.
 */
package com.ralradex.paysdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.wallet.GooglePayManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckPayResultService extends IntentService {

    static String TAG = "CheckPayResultService";

    /**
     * Static, assigned from the caller's context on each scheduleCheck.
     */
    private static Context appContext = null;

    /**
     * IntentService needs a no-argument constructor. The string names its worker thread.
     */
    public CheckPayResultService() {
        super("CheckPayResultService");
    }

    public static void scheduleCheck(Context ctx, final String cp_orderid ,
                              final String uid , final String serverid ,
                              final String servername, final String rolename,
                              final int rolelevel, final int price,
                              final boolean priceFixed,
                              final String ext , final String productName,
                              final String itemid, final String token,
                              final String gw_order_id, final String gw_result_token) {
        appContext = ctx;

        Runnable r = new DelayedCheckTask(ctx, cp_orderid, uid, serverid, servername, rolename, rolelevel, price, priceFixed, ext, productName, itemid, token, gw_order_id, gw_result_token);
        // The 2000 ms delay runs on the main thread's queue, so scheduleCheck returns at once.
        MainThreadHelper.postDelayed(r,2000L);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d("AppsflyerService.onHandleIntent 1");
        // Header list from the channel provider, passed unchanged to the HTTP request.
        List channels = ChannelInfoProvider.instance.getHeaders();

        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        FingerInfo finger = FingerInfo.getFinger(this);
        final String packageName = getPackageName();
        // The versionCode becomes text by concatenation, e.g. 105 gives "105", and this text is
        // both sent and signed.
        final String gamevc = "" + PackageUtil.getPackageInfo(this, packageName).versionCode;

        parameters.add(new BasicNameValuePair("push_uid", finger.getUid(this)));
        parameters.add(new BasicNameValuePair("gamePkg", packageName));
        parameters.add(new BasicNameValuePair("gameVc", gamevc));

        // Missing extras give null strings, 0 for rolelevel and price, and false for priceFixed.
        // These values are still sent and signed.
        final String cp_orderid = intent.getStringExtra("cporderid");
        final String uid = intent.getStringExtra("uid");
        final String serverid = intent.getStringExtra("serverid");
        final String servername = intent.getStringExtra("servername");
        final String rolename = intent.getStringExtra("rolename");
        final int rolelevel = intent.getIntExtra("rolelevel", 0);
        final int price = intent.getIntExtra("price", 0);
        final boolean priceFixed = intent.getBooleanExtra("priceFixed", false);
        final String ext = intent.getStringExtra("ext");
        final String productName = intent.getStringExtra("productName");
        final String itemid = intent.getStringExtra("itemid");
        final String token = intent.getStringExtra("token");
        final String gw_order_id = intent.getStringExtra("gw_order_id");
        final String gw_result_token = intent.getStringExtra("gw_result_token");

        parameters.add(new BasicNameValuePair("cpid", PaySdkConfig.instance.getCpidValue()));
        parameters.add(new BasicNameValuePair("gameid", PaySdkConfig.instance.getGameIdValue()));
        parameters.add(new BasicNameValuePair("channel", PaySdkConfig.instance.resolveChannel(this)));
        parameters.add(new BasicNameValuePair("cporderid", cp_orderid));
        parameters.add(new BasicNameValuePair("uid", uid));
        parameters.add(new BasicNameValuePair("serverid", serverid));
        parameters.add(new BasicNameValuePair("servername", servername));
        parameters.add(new BasicNameValuePair("rolename", rolename));
        parameters.add(new BasicNameValuePair("rolelevel", String.valueOf(rolelevel)));
        parameters.add(new BasicNameValuePair("price", String.valueOf(price)));
        parameters.add(new BasicNameValuePair("priceFixed", String.valueOf(priceFixed)));
        parameters.add(new BasicNameValuePair("ext", ext));
        parameters.add(new BasicNameValuePair("productName", productName));
        parameters.add(new BasicNameValuePair("itemid", itemid));
        parameters.add(new BasicNameValuePair("token", token));

        LogUtil.d("AppsflyerService.onHandleIntent 2");
        // The store order fields are sent only when an order id exists, and the product id then
        // goes out empty.
        if (gw_order_id != null) {
            LogUtil.d("AppsflyerService.onHandleIntent 21");
            parameters.add(new BasicNameValuePair("gw_product_id", ""));
            parameters.add(new BasicNameValuePair("gw_order_id", gw_order_id));
            parameters.add(new BasicNameValuePair("gw_purchase_token", gw_result_token));
        }
        LogUtil.d("AppsflyerService.onHandleIntent 3");
        parameters.add(new BasicNameValuePair("json", "true"));
        // The signature takes its values in this fixed order, including the ExNet setting and an
        // empty product id that are not parameters here. gw_order_id and gw_result_token are
        // passed even when null. Reordering or changing any argument changes psw.
        final String psw = PayLauncher.md5Sign(finger.getUid(this), packageName, gamevc, PaySdkConfig.instance.getCpidValue(), PaySdkConfig.instance.getGameIdValue(), PaySdkConfig.instance.resolveChannel(this), cp_orderid, uid, serverid, servername, rolename, String.valueOf(rolelevel), String.valueOf(price), String.valueOf(priceFixed), ext, productName, itemid, PaySdkConfig.instance.getExNet().toString(), "", gw_order_id, gw_result_token, "true");
        parameters.add(new BasicNameValuePair("psw", psw));
        LogUtil.d("AppsflyerService.onHandleIntent 4");
        try {
            LogUtil.d("AppsflyerService.onHandleIntent 41");
            // Runs synchronously on the worker thread, with no dialog and no retry, so one failed
            // attempt goes straight to the catch.
            final String checkPayResultResult = HttpRequestBuilder.create(this, "https://mpay.paysdk.example/payapi/corp/check_pay_result.do", parameters, channels).setShowDialog(false).setRetry(false).execute();
            LogUtil.i("checkPayResultResult, " + checkPayResultResult);
            // The service serves as both context and a second argument. The checker gets the reply
            // text together with the order id, cp order id, price and ext.
            Runnable r = new PayResultChecker(this, checkPayResultResult, this, gw_order_id, cp_orderid, price, ext);
            MainThreadHelper.post(r);
            LogUtil.d("AppsflyerService.onHandleIntent 42");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building or sending the request, or from posting the checker,
            // ends up here.
            GooglePayManager.serverHandleError();
        }
        LogUtil.d("AppsflyerService.onHandleIntent 5");
    }
}
