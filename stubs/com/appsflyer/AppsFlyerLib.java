// Stand-in for AppsFlyer's AppsFlyerLib.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's AppsFlyerLib. The attribution server can't be had here: startTracking
 * hands the registered listener the install's conversion data made on this device (organic, the
 * install time, whether this is the first launch, kept in its own preferences), on the main
 * thread; events are only logged.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    private AppsFlyerConversionListener conversionListener;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        this.conversionListener = listener;
    }

    /**
     * Contacts no server: the data is built on this device with af_status always Organic, unlike
     * AppsFlyer, which fetches attribution from its servers.
     */
    public void startTracking(Application application, String devKey) {
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        final Map<String, String> data = new HashMap<String, String>();
        String error = null;
        if (TextUtils.isEmpty(devKey)) {
            error = "No dev key";
        } else {
            SharedPreferences prefs = application.getSharedPreferences("com.appsflyer.standin", Context.MODE_PRIVATE);
            data.put("af_status", "Organic");
            data.put("is_first_launch", String.valueOf(!prefs.getBoolean("launched", false)));
            prefs.edit().putBoolean("launched", true).apply();
            try {
                data.put("install_time", String.valueOf(application.getPackageManager()
                        .getPackageInfo(application.getPackageName(), 0).firstInstallTime));
            } catch (PackageManager.NameNotFoundException e) {
                error = e.toString();
            }
        }
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onInstallConversionFailure(failure);
                } else {
                    listener.onInstallConversionDataLoaded(data);
                }
            }
        });
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs, unlike AppsFlyer, which sends the event to its servers.
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues + " (" + context.getPackageName() + ")");
    }
}
