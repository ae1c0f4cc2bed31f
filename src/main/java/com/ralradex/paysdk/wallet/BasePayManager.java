/*
 * Holds the context and pay type of one payment session. Outcomes go to CallbackRegistry under the
 * CP order id: failures always with code 5, and consume results with the event type the pay server
 * gave. A paid Google order is not reported here directly; it is scheduled for
 * CheckPayResultService with its Google order id and purchase token.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;

import com.ralradex.paysdk.CheckPayResultService;
import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * What a payment session reports to the CP order, and how a paid Google order is handed to the
 * pay server's check.
 */
abstract class BasePayManager {
    final Context context;
    final String payType;

    BasePayManager(Context context, String payType) {
        this.context = context;
        this.payType = payType;
    }

    /**
     * Not paid: the CP order hears it failed (5).
     */
    void reportFailure(String cpOrderId, int productCode, String msg) {
        CallbackRegistry.notifyResult(cpOrderId, 5, msg);
    }

    /**
     * The outcome the pay server gave for the order once the purchase is consumed (eventType 3
     * is paid).
     */
    void reportConsumeFailure(String cpOrderId, int productCode, int eventType, String msg) {
        CallbackRegistry.notifyResult(cpOrderId, eventType, msg);
    }

    /**
     * Hands the Google order to the pay server's check; its answer comes back through
     * PayResultChecker to consumeProductItem or serverHandleError.
     */
    void deliverPurchase(String cpOrderId, String productName, String userInfo, String notifyUrl,
            String cpPayload, int quantity, int productCode, boolean sandbox, String extraData1,
            String extraData2, String skuId, String payType, String gwOrderId, String gwPurchaseToken) {
        CheckPayResultService.scheduleCheck(context, cpOrderId, userInfo, null, null, null, 0, productCode,
                false, cpPayload, productName, skuId, null, gwOrderId, gwPurchaseToken);
    }
}
