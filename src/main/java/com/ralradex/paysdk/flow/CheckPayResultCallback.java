/*
 * Holds the details of one purchase and, when the payment web view is dismissed, asks
 * CheckPayResultService to schedule a check of that order's result. The check is scheduled only
 * while CallbackRegistry reports pay-result checking as enabled. All twelve values are fixed at
 * construction and passed through unchanged.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;

import com.ralradex.paysdk.CheckPayResultService;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.webviews.WebViewCallback;

final class CheckPayResultCallback implements WebViewCallback {
    final Context context;
    final String orderId;
    final String productId;
    final String serverId;
    final String roleId;
    final String payChannel;
    final int amount;
    final int count;
    final boolean isTest;
    final String notifyUrl;
    final String callbackUrl;
    final String extraData;

    CheckPayResultCallback(Context context, String orderId, String productId, String serverId,
            String roleId, String payChannel, int amount, int count, boolean isTest, String notifyUrl,
            String callbackUrl, String extraData) {
        this.context = context;
        this.orderId = orderId;
        this.productId = productId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.payChannel = payChannel;
        this.amount = amount;
        this.count = count;
        this.isTest = isTest;
        this.notifyUrl = notifyUrl;
        this.callbackUrl = callbackUrl;
        this.extraData = extraData;
    }

    @Override
    public final void onDismiss() {
        if (CallbackRegistry.isPayResultCheckEnabled()) {
            // The empty string and the two trailing nulls fill service parameters this callback
            // has no value for. The argument order must match scheduleCheck's signature exactly,
            // because many neighbouring parameters are Strings and a swap would still compile.
            CheckPayResultService.scheduleCheck(context, orderId, productId, serverId, roleId, payChannel,
                    amount, count, isTest, notifyUrl, callbackUrl, "", extraData, null, null);
        }
    }
}
