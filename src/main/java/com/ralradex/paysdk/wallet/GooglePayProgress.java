/*
 * Keeps at most one indeterminate, non-cancellable progress dialog over
 * PayLauncher.currentActivity. showProgress dismisses any dialog already up, so repeated calls
 * never stack dialogs. hideProgress does nothing when no dialog is showing.
 */
package com.ralradex.paysdk.wallet;

import android.app.Activity;
import android.app.ProgressDialog;

import com.ralradex.paysdk.flow.PayLauncher;

/**
 * Progress of the legacy Google Play session (GooglePayManager): a spinner over the game's
 * activity while setup, the inventory query or a delivery runs.
 */
public final class GooglePayProgress {
    private static ProgressDialog progressDialog;

    static void showProgress() {
        hideProgress();
        Activity activity = PayLauncher.currentActivity;
        if (activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, null, true, false);
        }
    }

    static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
