/*
 * Runs after a consume started by ConsumeInventoryListener finishes. It logs the result, hides
 * progress, reports a consume failure with the order values the parent listener carried, and
 * finishes the activity. It releases the billing resources even if any of those steps throws.
 */
package com.ralradex.paysdk.wallet;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;
import com.ralradex.common.util.LogUtil;

final class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    final ConsumeInventoryListener parent;

    ConsumeFinishedListener(ConsumeInventoryListener parent) {
        this.parent = parent;
    }

    public final void onConsumeFinished(Purchase purchase, IabResult result) {
        try {
            LogUtil.d(GooglePayManager.TAG + ", consumeProductItem:onConsumeFinished" + result.toString());
            GooglePayProgress.hideProgress();
            // The report is made whatever the consume result; the result is only written to the
            // log above.
            GooglePayManager.instance.reportConsumeFailure(this.parent.orderId, this.parent.productCode, this.parent.eventType, this.parent.errorMessage);
            GooglePayManager.finishActivity();
        } finally {
            GooglePayManager.releaseResources();
        }
    }
}
