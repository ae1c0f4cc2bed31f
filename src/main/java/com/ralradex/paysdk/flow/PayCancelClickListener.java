package com.ralradex.paysdk.flow;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ralradex.common.util.LogUtil;

/**
 * Cancel button handler: same call as the fallback listener, but remark and extraData2 fill the
 * last two slots instead of null and remark.
 */
final class PayCancelClickListener implements View.OnClickListener {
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
    final String extraData2;
    final Dialog dialog;

     PayCancelClickListener(Context context,  String orderId, String productId, String serverId,
             String roleId, int amount, int count, boolean isTest, String payChannel,
             String notifyUrl, String callbackUrl, String extraData,
             String remark, String extraData2, Dialog dialog) {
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
        this.extraData2 = extraData2;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LogUtil.e("real_showPayView-4");

        PayLauncher.realShowPayView(context, orderId, productId, serverId, roleId, amount, count, isTest, payChannel,
                notifyUrl, callbackUrl, extraData, null, remark, extraData2);

        // Reached only if realShowPayView returns normally, so an exception leaves the dialog showing.
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
    }
}
