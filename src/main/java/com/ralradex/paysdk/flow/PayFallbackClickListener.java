package com.ralradex.paysdk.flow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralradex.common.util.LogUtil;

/**
 * Fallback button handler: calls realShowPayView directly without trying Google Wallet, then closes the
 * dialog.
 */
final class PayFallbackClickListener implements View.OnClickListener {
    final Context context;
    final String orderId;
    final String productId;
    final String serverId;
    final String roleId;
    final int amount;
    final int count;
    final boolean isTest;
    final String payChannel;
    final String notifyUrl;
    final String callbackUrl;
    final String extraData;
    final String remark;
    final Dialog dialog;

     PayFallbackClickListener(Context context,  String orderId, String productId,
             String serverId, String roleId, int amount, int count, boolean isTest, String payChannel,
             String notifyUrl, String callbackUrl, String extraData,
             String remark, Dialog dialog) {
        this.context = context;
        this.orderId = orderId;
        this.productId = productId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.amount = amount;
        this.count = count;
        this.isTest = isTest;
        this.payChannel = payChannel;
        this.notifyUrl = notifyUrl;
        this.callbackUrl = callbackUrl;
        this.extraData = extraData;
        this.remark = remark;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LogUtil.e("real_showPayView-3");

        // extraData holds the token and remark the dpid; the nulls are the pay URL and the quick
        // pay type.
        PayLauncher.realShowPayView(context, orderId, productId, serverId, roleId, amount, count, isTest, payChannel,
                notifyUrl, callbackUrl, extraData, null, null, remark);

        // Reached only if realShowPayView returns normally, so an exception leaves the dialog showing.
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
    }
}
