/*
 * Holds one process-wide application context for the shares module, falling back to the given
 * context when it has no application context.
 */
package com.ralradex.shares.net.shares;

import android.content.Context;

import com.ralradex.common.util.LogUtil;

/**
 * Entry of the shares module (push/launch services); keeps the application context.
 */
public class SharesSdk {

    static Context appContext;

    public static void init(Context ctx) {
        appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        LogUtil.d("SharesSdk.init " + appContext.getPackageName());
    }
}
