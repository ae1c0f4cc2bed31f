/*
 * Action run when the user confirms quitting. It first resets the launcher's init-finished state.
 * It then calls the game's quit callback if one was given, and otherwise just finishes the
 * activity.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.ralradex.paysdk.VoidCallback;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.QuitGameCallback;

final class QuitViewCallback implements VoidCallback {
    final ShowQuitViewCmd cmd;
    final QuitGameCallback callback;
    final Activity activity;

    QuitViewCallback(ShowQuitViewCmd cmd, QuitGameCallback callback, Activity activity) {
        this.cmd = cmd;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        PayLauncher.resetInitFinished();

        if (callback != null)
            callback.OnQuit();
        else
            activity.finish();
    }
}
