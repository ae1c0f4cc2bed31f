/*
 * Returns a package's launch intent from the package manager; a null package is answered with null
 * before the lookup.
 */
package com.ralradex.common.tools;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /** @return the package's launch intent, null if it has none or is not installed */
    public static Intent getLaunchIntent(Context ctx, String pkg) {
        if (pkg == null) {
            return null;
        }
        return ctx.getPackageManager().getLaunchIntentForPackage(pkg);
    }
}
