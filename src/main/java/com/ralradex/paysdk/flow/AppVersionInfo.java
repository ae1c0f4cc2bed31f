/*
 * Reads the package info once and keeps an immutable snapshot; fromContext is the only way to
 * build one.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralradex.common.helper.PackageUtil;

/**
 * This app's version name, version code and label, for the rating prompt.
 */
final class AppVersionInfo {
    private final String versionName;
    private final int versionCode;
    private final String appName;

    private AppVersionInfo(String versionName, int versionCode, String appName) {
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appName = appName;
    }

    static AppVersionInfo fromContext(Context context) {
        PackageInfo info = PackageUtil.getPackageInfo(context, context.getPackageName());
        // A missing package info or version name falls back to "", and a missing info gives code
        // 0, so the name getter never returns null.
        String name = info == null || info.versionName == null ? "" : info.versionName;
        int code = info == null ? 0 : info.versionCode;
        // The label goes through String.valueOf because getApplicationLabel returns a
        // CharSequence.
        return new AppVersionInfo(name, code,
                String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo())));
    }

    String getVersionName() {
        return versionName;
    }

    int getVersionCode() {
        return versionCode;
    }

    String getAppName() {
        return appName;
    }
}
