/*
 * Captures every order argument at construction and replays them on click, so a click uses the
 * values that were current when the listener was built.
 */
package com.ralradex.paysdk.flow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralradex.common.util.LogUtil;

/**
 * "Google Wallet" button handler: starts the Google Wallet payment, falls back to the pay page
 * (realShowPayView) if that throws, and closes the dialog either way.
 */
final class GoogleWalletClickListener implements View.OnClickListener {
    final Context context;
    final String uid;
    final String serverid;
    final String servername;
    final String rolename;
    final int rolelevel;
    final int money;
    final boolean priceFixed;
    final String ext;
    final String strCallbackId;
    final String productName;
    final String dpid;
    final String token;
    final Dialog dialog;

     GoogleWalletClickListener(Context context,  String uid, String serverid,
             String servername, String rolename, int rolelevel, int money, boolean priceFixed, String ext,
             String strCallbackId, String productName, String dpid,
             String token, Dialog dialog) {
        this.context = context;
        this.uid = uid;
        this.serverid = serverid;
        this.servername = servername;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.money = money;
        this.priceFixed = priceFixed;
        this.ext = ext;
        this.strCallbackId = strCallbackId;
        this.productName = productName;
        this.dpid = dpid;
        this.token = token;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // Here dpid comes before token, while realShowPayView below takes token first and dpid
            // last; keep the two orders apart when adding arguments.
            PayLauncher.showGoogleWalletPay(context, uid, serverid, servername, rolename, rolelevel, money, priceFixed, ext, strCallbackId
                    , productName, dpid, token);
            return;
        } catch (Exception e) {
            // This log text tags the fallback path; OtherPayClickListener logs its own call under
            // a different tag.
            LogUtil.e("real_showPayView-2");

            // The nulls are the pay URL and the quick pay type.
            PayLauncher.realShowPayView(context, uid, serverid, servername, rolename, rolelevel, money, priceFixed, ext,
                    strCallbackId, productName, token, null, null, dpid);
            return;
        } finally {
            // Runs after either return, so the dialog closes whether showGoogleWalletPay succeeded or
            // threw.
            if ((dialog != null) && (dialog.isShowing())) {
                dialog.dismiss();
            }
        }
    }
}
