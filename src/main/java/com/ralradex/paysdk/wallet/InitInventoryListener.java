/*
 * Receives the inventory query made right after billing setup. If the user already owns productId,
 * that purchase is delivered with the stored order fields and its own order id and token, which
 * skips a new purchase. If the product is not owned, it only hides progress.
 */
package com.ralradex.paysdk.wallet;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.ralradex.common.util.LogUtil;

final class InitInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    InitInventoryListener() {
    }

    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            // A failed query is reported with its response code and message, and the activity is
            // then finished; resources are released even if the report throws.
            try {
                GooglePayProgress.hideProgress();
                GooglePayManager.instance.reportFailure(GooglePayManager.cpOrderId, GooglePayManager.productCode, "query inventory failed " + result.getResponse() + "; " + result.getMessage());
                GooglePayManager.finishActivity();
            } finally {
                GooglePayManager.releaseResources();
            }
        } else {
            boolean hasPurchased = inventory.hasPurchase(GooglePayManager.productId);
            LogUtil.d(GooglePayManager.TAG + ", checkAndConsumeProductItemOnInited:onQueryInventoryFinished, purchased=" + hasPurchased);
            if (hasPurchased) {
                Purchase p = inventory.getPurchase(GooglePayManager.productId);
                LogUtil.d(GooglePayManager.TAG + ", purchase: orderId:" + p.getOrderId());
                GooglePayManager.instance.deliverPurchase(GooglePayManager.cpOrderId, GooglePayManager.productName, GooglePayManager.userInfo, GooglePayManager.notifyUrl, GooglePayManager.cpPayload, GooglePayManager.quantity, GooglePayManager.productCode, GooglePayManager.sandbox, GooglePayManager.extraData1, GooglePayManager.extraData2, GooglePayManager.skuId, GooglePayManager.payType, p.getOrderId(), p.getToken());
                // Returns before hiding progress, so the indicator stays up while delivery runs.
                return;
            }
            GooglePayProgress.hideProgress();
            // The purchase flow itself is not started here.
            LogUtil.d(GooglePayManager.TAG + ", checkAndConsumeProductItemOnInited:doPurchase");
        }
    }
}
