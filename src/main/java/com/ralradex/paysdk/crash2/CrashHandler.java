/*
 * Handles uncaught exceptions by logging the throwable through LogUtil and handing it, with the
 * failing thread, to CrashReporter.handleException. A static helper builds the path of an
 * error.log file inside the app's data directory.
 */
package com.ralradex.paysdk.crash2;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.crash.CrashReporter;

import java.io.File;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context appContext;

    public CrashHandler(Context context) {
        appContext = context;
    }

    /**
     * Joins ApplicationInfo.dataDir and "error.log" with the platform separator, so a dataDir of
     * /data/data/pkg gives /data/data/pkg/error.log.
     */
    public static String getErrorLogPath(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir + File.separator + "error.log";
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        System.out.println("产生了一个未处理的异常, 但是被哥捕获了...");
        LogUtil.e(ex);
        CrashReporter.handleException(ex, thread);
    }
}
