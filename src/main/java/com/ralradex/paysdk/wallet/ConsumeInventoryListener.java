/*
 * Handles the inventory query that GooglePayManager.consumeProductItem starts. If the manager's
 * current productId is owned, it hands the purchase to consumeAsync and leaves the rest to
 * ConsumeFinishedListener, which receives this listener. Every other outcome reports, finishes the
 * activity and releases resources in place.
 */
package com.ralradex.paysdk.wallet;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.ralradex.common.util.LogUtil;

/**
 * The order id, product code, event type and message are kept only so they can go into the failure
 * reports; the product looked up is always GooglePayManager.productId.
 */
final class ConsumeInventoryListener implements IabHelper.QueryInventoryFinishedListener {
    final String errorMessage;
    final String orderId;
    final String payload;
    final int productCode;
    final int eventType;

    ConsumeInventoryListener(String orderId, int productCode, String payload, int eventType, String errorMessage) {
        this.orderId = orderId;
        this.productCode = productCode;
        this.payload = payload;
        this.eventType = eventType;
        this.errorMessage = errorMessage;
    }

    public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        if (result.isFailure()) {
            try {
                GooglePayProgress.hideProgress();
                // The query's response code and message are joined into one string, as "query
                // inventory failed <code>; <message>".
                GooglePayManager.instance.reportFailure(this.orderId, this.productCode, "query inventory failed " + result.getResponse() + "; " + result.getMessage());
                GooglePayManager.finishActivity();
            } finally {
                GooglePayManager.releaseResources();
            }
        } else {
            boolean hasPurchased = inventory.hasPurchase(GooglePayManager.productId);
            LogUtil.d(GooglePayManager.TAG + ",consumeProductItem:onQueryInventoryFinished, purchased=" + hasPurchased);
            if (hasPurchased) {
                // Resources are not released on this branch: ConsumeFinishedListener releases them
                // once the consume completes.
                GooglePayManager.instance.iabHelper.consumeAsync(inventory.getPurchase(GooglePayManager.productId), new ConsumeFinishedListener(this));
            } else {
                try {
                    GooglePayProgress.hideProgress();
                    GooglePayManager.instance.reportConsumeFailure(this.orderId, this.productCode, this.eventType, this.errorMessage);
                    GooglePayManager.finishActivity();
                } finally {
                    GooglePayManager.releaseResources();
                }
            }
        }
    }
}
