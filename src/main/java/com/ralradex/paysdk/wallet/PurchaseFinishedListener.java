/*
 * Handles the result of the purchase flow started by launchPurchaseFlow. A failure is reported as
 * "paid failed", the activity is finished and resources are released. A success shows progress
 * again and hands the purchase's order id and token, together with the stored order fields, to
 * deliverPurchase.
 */
package com.ralradex.paysdk.wallet;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.ralradex.common.util.LogUtil;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    PurchaseFinishedListener() {
    }

    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        LogUtil.d(GooglePayManager.TAG + ", Purchase finished: " + result + ", purchase: " + purchase);
        // If the helper is already null, resources were released, and the result is ignored.
        if (GooglePayManager.instance.iabHelper != null) {
            if (result.isFailure()) {
                try {
                    GooglePayManager.instance.reportFailure(GooglePayManager.cpOrderId, GooglePayManager.productCode, "paid failed");
                    GooglePayManager.finishActivity();
                } finally {
                    // Runs even when the report or the finish throws.
                    GooglePayManager.releaseResources();
                }
            } else {
                LogUtil.d(GooglePayManager.TAG + ", Purchase successful.");
                // Resources are not released on success; the rest of the run is left to the
                // delivery.
                GooglePayProgress.showProgress();
                GooglePayManager.instance.deliverPurchase(GooglePayManager.cpOrderId, GooglePayManager.productName, GooglePayManager.userInfo, GooglePayManager.notifyUrl, GooglePayManager.cpPayload, GooglePayManager.quantity, GooglePayManager.productCode, GooglePayManager.sandbox, GooglePayManager.extraData1, GooglePayManager.extraData2, GooglePayManager.skuId, GooglePayManager.payType, purchase.getOrderId(), purchase.getToken());
            }
        }
    }
}
