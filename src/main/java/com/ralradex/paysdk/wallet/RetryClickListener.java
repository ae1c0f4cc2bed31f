/*
 * Retry button: it resets the view and then requests payment again with two empty strings.
 */
package com.ralradex.paysdk.wallet;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final GooglePayActivity activity;

    RetryClickListener(GooglePayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.resetView();
        this.activity.requestPayment("", "");
    }
}
