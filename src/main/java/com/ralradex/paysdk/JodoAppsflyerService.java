/*
 * Logs diagnostics for each broadcast it receives: how many receivers handle the Play Store
 * install-referrer action, the intent's URI, and then, depending on the action, the removed
 * package's data, a monitoring message or the referrer extra. Nothing is stored or forwarded; each
 * branch only writes error-level log lines.
 */
package com.ralradex.paysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class JodoAppsflyerService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("djtest", "MultipleInstallBroadcastReceiver called" + "4");

        // Flags of 0 count every matching receiver on the device.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(new Intent("com.android.vending.INSTALL_REFERRER"), 0);
        Log.e("djtest", "receivers" + "-sieze" + receivers.size());

        String intenttoURI = intent.toURI();
        Log.e("djtest", "touri:" + intenttoURI);


        // For a package removal, the data string is the removed app's package: URI.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String shouldMonitorString = intent.getDataString();
            Log.e("djtest", "shouldMonitor:" + shouldMonitorString);


        } else {
            // A non-null shouldMonitor extra takes precedence over the referrer, and a missing
            // referrer is logged as the text null.
            String shouldMonitorString = intent.getStringExtra("shouldMonitor");
            if (shouldMonitorString != null) {
                Log.e("djtest", "Turning on monitoring.");
            } else {

                Log.e("djtest", "****** onReceive called *******");
                String referrer = intent.getStringExtra("referrer");
                Log.e("djtest", "Play store referrer: " + referrer);

            }

        }

    }

}
