package com.ralradex.paysdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Passes every key to LoadingDialogView.onBackKey.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {

    final LoadingDialogView owner;

    DialogKeyListener(LoadingDialogView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        LoadingDialogView.onBackKey(keyCode);
        // Returning true consumes every key, so the dialog never runs its own key handling,
        // including back.
        return true;
    }
}
