/*
 * Starts itself with a package name in the pkg extra. onHandleIntent then runs on the
 * IntentService worker thread and only logs that name.
 */
package com.ralradex.shares.net.shares.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralradex.common.util.LogUtil;

/**
 * Launch step of the shares module: started once per SDK init for the game's package.
 */
public class RA_Service extends IntentService {

    static final String EXTRA_PKG = "pkg";

    public RA_Service() {
        super("RA_Service");
    }

    public static void start(Context ctx, String pkg) {
        Intent intent = new Intent(ctx, RA_Service.class);
        intent.putExtra(EXTRA_PKG, pkg);
        ctx.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is logged as null instead of throwing a NullPointerException.
        LogUtil.d("RA_Service launch: " + (intent == null ? null : intent.getStringExtra(EXTRA_PKG)));
    }
}
