/*
 * Runnable that asks the server to deliver a purchase. It sends the purchase data and token only
 * when the exNet setting is on, and does nothing otherwise.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;

import com.ralradex.paysdk.config.PaySdkConfig;

final class DeliveryTask implements Runnable {
    final Context context;
    final GooglePayInfo info;
    final String orderId;
    final String purchaseData;
    final GooglePayService service;
    final String token;

    DeliveryTask(GooglePayService googlePayService, String purchaseData, Context context, String orderId, String token, GooglePayInfo googlePayInfo) {
        this.service = googlePayService;
        this.purchaseData = purchaseData;
        this.context = context;
        this.orderId = orderId;
        this.token = token;
        this.info = googlePayInfo;
    }

    public final void run() {
        try {
            if (PaySdkConfig.instance.getExNet()) {
                GooglePayService.requestDelivery(this.purchaseData, this.context, this.token, this.info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GooglePayService.handler.notifyResult(false, GooglePayService.context, this.info, "unknown error");
        }
    }
}
