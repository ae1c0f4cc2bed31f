/*
 * Closes the payment screen when the error dialog's OK button is pressed: it hides the progress
 * indicator, then finishes the activity through the manager.
 */
package com.ralradex.paysdk.wallet;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener {
    final GooglePayManager manager;

    AlertDismissListener(GooglePayManager googlePayManager) {
        this.manager = googlePayManager;
    }

    public final void onClick(DialogInterface dialog, int which) {
        GooglePayProgress.hideProgress();
        GooglePayManager.finishActivity();
    }
}
