// Stand-in for Google Play's buy screen.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's buy screen, which IabHelper.launchPurchaseFlow opens for a result.
 * Nobody can pay here: it answers RESULT_CANCELED (unpaid) unless a test's own call
 * (IabHelper.setPurchase) has made the account own the SKU, which it then hands back as bought.
 * Needs an activity entry in the host's manifest.
 */
public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Purchase purchase = IabHelper.ownedPurchase(getIntent().getStringExtra(IabHelper.EXTRA_SKU));
        // No payment is ever made here: an SKU the account does not own is answered as cancelled.
        if (purchase == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(IabHelper.EXTRA_PURCHASE_DATA, purchase.getOriginalJson()));
        }
        finish();
    }
}
