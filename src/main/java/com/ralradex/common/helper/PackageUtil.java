/*
 * Looks up package info, treating any lookup failure as not installed.
 */
package com.ralradex.common.helper;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtil {

    /** @return the package's info, null if it is not installed */
    public static PackageInfo getPackageInfo(Context ctx, String pkg) {
        try {
            return ctx.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo info = getPackageInfo(ctx, ctx.getPackageName());
        // A version code of 0 means the app's own package info could not be read.
        return info == null ? 0 : info.versionCode;
    }
}
