/*
 * Holds one order's details until this runnable runs, then copies them into an Intent for
 * CheckPayResultService and starts that service. The constructor captures every value, and run
 * only reads them, so the task carries all the state the check needs. The order is kept as given;
 * nothing is checked or defaulted here.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.content.Intent;

/**
 * Starts CheckPayResultService for one order, with the extras under the keys onHandleIntent
 * reads.
 */
final class DelayedCheckTask implements Runnable {
    final Context context;
    final String cporderid;
    final String uid;
    final String serverid;
    final String servername;
    final String rolename;
    /**
     * rolelevel and price go in as int extras and priceFixed as a boolean extra, so the service
     * must read them with getIntExtra and getBooleanExtra, or it gets its defaults.
     */
    final int rolelevel;
    final int price;
    final boolean priceFixed;
    final String ext;
    final String productName;
    final String itemid;
    final String token;
    final String gwOrderId;
    final String gwResultToken;

    DelayedCheckTask(Context context, String cporderid, String uid, String serverid, String servername,
            String rolename, int rolelevel, int price, boolean priceFixed, String ext, String productName,
            String itemid, String token, String gwOrderId, String gwResultToken) {
        this.context = context;
        this.cporderid = cporderid;
        this.uid = uid;
        this.serverid = serverid;
        this.servername = servername;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.price = price;
        this.priceFixed = priceFixed;
        this.ext = ext;
        this.productName = productName;
        this.itemid = itemid;
        this.token = token;
        this.gwOrderId = gwOrderId;
        this.gwResultToken = gwResultToken;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(context, CheckPayResultService.class);
        intent.putExtra("cporderid", cporderid);
        intent.putExtra("uid", uid);
        intent.putExtra("serverid", serverid);
        intent.putExtra("servername", servername);
        intent.putExtra("rolename", rolename);
        intent.putExtra("rolelevel", rolelevel);
        intent.putExtra("price", price);
        intent.putExtra("priceFixed", priceFixed);
        intent.putExtra("ext", ext);
        intent.putExtra("productName", productName);
        intent.putExtra("itemid", itemid);
        intent.putExtra("token", token);
        // Every key here must match what the service reads; only these two use underscores, while
        // the others are run-together lowercase words.
        intent.putExtra("gw_order_id", gwOrderId);
        intent.putExtra("gw_result_token", gwResultToken);
        context.startService(intent);
    }
}
