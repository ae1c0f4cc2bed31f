/*
 * Continues after billing setup: a failure shows an error dialog, and a success queries inventory
 * through the manager.
 */
package com.ralradex.paysdk.wallet;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.ralradex.common.util.LogUtil;

final class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    SetupFinishedListener() {
    }

    public final void onIabSetupFinished(IabResult result) {
        LogUtil.d(GooglePayManager.TAG + ", Setup finished.");
        if (result.isFailure()) {
            GooglePayManager.instance.showError("Problem setting up in-app billing: " + result);
        } else if (GooglePayManager.instance.iabHelper != null) {
            GooglePayManager.queryInventoryOnInit();
        }
    }
}
