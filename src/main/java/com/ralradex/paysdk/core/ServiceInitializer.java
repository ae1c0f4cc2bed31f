/*
 * Starts three background services in a fixed order from the application context: crash reporting
 * first, then live chat, then push info upload.
 */
package com.ralradex.paysdk.core;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.crash.CrashReporter;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.pccs3.service.PCCSPushInfoService;

/**
 * Starts the background services once the online config is in (or on the special marketing
 * init): crash reports, live chat polling, push info upload.
 */
public final class ServiceInitializer {

    public static void init(Context context) {
        LogUtil.d("ServiceInitializer.init");
        // the caller may be a short-lived service or activity
        context = context.getApplicationContext();
        // Each start has its own catch of Throwable, so an Error or exception in one is only
        // logged and the later ones still run.
        try {
            CrashReporter.register(context);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        try {
            LiveChatManager.init(context);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
        try {
            PCCSPushInfoService.startUpload(context);
        } catch (Throwable e) {
            LogUtil.e(e);
        }
    }
}
