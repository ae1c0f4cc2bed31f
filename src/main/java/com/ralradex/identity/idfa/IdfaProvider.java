/*
 * Reads the Google Play advertising id through one lazily created, process-wide instance. That
 * instance holds the application context, or the given context when the application context is
 * null.
 */
package com.ralradex.identity.idfa;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralradex.common.util.LogUtil;

/**
 * The device's advertising id.
 */
public class IdfaProvider {

    private static IdfaProvider instance;

    private final Context context;

    private IdfaProvider(Context context) {
        this.context = context;
    }

    public static synchronized IdfaProvider getInstance(Context ctx) {
        if (instance == null) {
            instance = new IdfaProvider(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        }
        return instance;
    }

    /** Blocking (not on the main thread); null on failure. */
    public String fetchIdfa() {
        try {
            // getAdvertisingIdInfo blocks while it queries Play services; any exception it throws
            // is logged and turned into a null id.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }
}
