/*
 * Lazily creates one shared instance bound to the application context, or to the given context
 * when there is none. Later calls ignore their argument and return that first instance.
 */
package com.ralradex.shares.net.shares.manager;

import android.content.Context;

import com.ralradex.common.util.LogUtil;

public class SharesManager {

    private static SharesManager instance;

    private final Context context;

    private SharesManager(Context context) {
        this.context = context;
    }

    public static synchronized SharesManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new SharesManager(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        }
        return instance;
    }

    public void init() {
        LogUtil.d("SharesManager.init " + context.getPackageName());
    }
}
