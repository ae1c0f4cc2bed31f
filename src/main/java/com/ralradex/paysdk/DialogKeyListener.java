/*
 * Returning true marks every key event as handled, so the dialog's own key handling, including
 * Back cancelling it, never runs; onBackKey gets only the key code, for both down and up events.
 */
package com.ralradex.paysdk;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Passes every key to LiveChatDialogView.onBackKey.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {

    final LiveChatDialogView owner;

    DialogKeyListener(LiveChatDialogView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
        LiveChatDialogView.onBackKey(keyCode);
        return true;
    }
}
