/*
 * Tells whether a package name equals the value of JodoConfig.getBuoyJpointUrl; a null name is
 * never matched.
 */
package com.ralradex.common.tools;

import android.content.Context;

import com.ralradex.paysdk.config.JodoConfig;

public class AppUtil {

    /** True for the package the JPoint page offers (its configured package name). */
    public static boolean isWatchedPackage(String pkg, Context ctx) {
        return pkg != null && pkg.equals(JodoConfig.getBuoyJpointUrl(ctx));
    }
}
