/*
 * Holds static facts shared by the crash package. init must run before a report reads them,
 * because every field stays null until then.
 */
package com.ralradex.paysdk.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ralradex.common.util.LogUtil;

import java.io.File;

/**
 * App and device facts put into each crash report, and the report folders: *.stacktrace files are
 * saved in stackTraceDir (the app's files dir, read back with openFileInput) and moved to sentDir
 * once sent.
 */
final class CrashEnvironment {
    static String packageName;
    static String versionCode;
    static String versionName;
    static String androidVersion;
    static String androidBuild;
    static String manufacturer;
    static String model;
    static String reporterKey;
    static String stackTraceDir;
    static String sentDir;

    static void init(Context context) {
        packageName = context.getPackageName();
        // If the package lookup fails, versionCode and versionName stay null and the remaining
        // fields are still filled.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = String.valueOf(info.versionCode);
            versionName = info.versionName;
        } catch (Exception e) {
            LogUtil.e(e);
        }
        androidVersion = Build.VERSION.RELEASE;
        androidBuild = Build.DISPLAY;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        stackTraceDir = context.getFilesDir().getAbsolutePath();
        File sent = new File(stackTraceDir, "sent");
        // mkdirs returns false when the folder already exists, and sentDir is recorded either way.
        sent.mkdirs();
        sentDir = sent.getAbsolutePath();
    }
}
