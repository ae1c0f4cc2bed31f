/*
 * Click listener that does nothing, so clicks on its view are taken without any effect.
 */
package com.ralradex.paysdk.wallet;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final GooglePayActivity activity;

    EmptyClickListener(GooglePayActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    }
}
