/*
 * Opens the market details page for a package, restricted to one market app when marketPkg is
 * given; the boolean flag is not read here.
 */
package com.ralradex.common.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketUtil {

    /**
     * Opens the package's page in the market app marketPkg (any market if null). Throws
     * ActivityNotFoundException when nothing handles it.
     */
    public static void openInMarket(Context ctx, String pkg, String marketPkg, boolean flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        if (marketPkg != null) {
            intent.setPackage(marketPkg);
        }
        // NEW_TASK lets ctx be a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
