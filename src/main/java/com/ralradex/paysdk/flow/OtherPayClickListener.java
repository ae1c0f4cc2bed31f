/*
 * Holds the order arguments given when the dialog was built and, on click, opens the pay page with
 * them plus quickPayType.
 */
package com.ralradex.paysdk.flow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralradex.common.util.LogUtil;

/**
 * Other-pay button handler: same call as the fallback listener, but with the configured quick pay
 * type in the slot where the fallback passes null.
 */
final class OtherPayClickListener implements View.OnClickListener {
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
    final String token;
    final String quickPayType;
    final String dpid;
    final Dialog dialog;

     OtherPayClickListener(Context context,  String uid, String serverid, String servername,
             String rolename, int rolelevel, int money, boolean priceFixed, String ext,
             String strCallbackId, String productName, String token,
             String quickPayType, String dpid, Dialog dialog) {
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
        this.token = token;
        this.quickPayType = quickPayType;
        this.dpid = dpid;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Logged at error level on every click; the tag tells this path apart from the Google
        // Wallet fallback.
        LogUtil.e("real_showPayView-4");

        // Unlike GoogleWalletClickListener there is no try here, so an exception from
        // realShowPayView propagates to the view's click dispatch. The null slot is the pay URL:
        // token comes before it and dpid comes last.
        PayLauncher.realShowPayView(context, uid, serverid, servername, rolename, rolelevel, money, priceFixed, ext,
                strCallbackId, productName, token, null, quickPayType, dpid);

        // Reached only if realShowPayView returns normally, so an exception leaves the dialog showing.
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
    }
}
