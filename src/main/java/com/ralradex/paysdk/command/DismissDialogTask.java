/*
 * Dismisses the no-network dialog and restarts the account-list check through
 * CheckCMCmd.NewCountDownCheck. It reaches the context through the listener, then its dialog task,
 * then the original CheckAccountListTask.
 */
package com.ralradex.paysdk.command;

import android.content.DialogInterface;

final class DismissDialogTask implements Runnable {
        final NoNetworkDialogClickListener parentListener;
        final DialogInterface dialog;

        DismissDialogTask(NoNetworkDialogClickListener noNetworkDialogClickListener, DialogInterface dialog) {
            this.parentListener = noNetworkDialogClickListener;
            this.dialog = dialog;
        }

        @Override
        public final void run() {
            this.dialog.dismiss();
            CheckCMCmd.NewCountDownCheck(this.parentListener.dialogTask.checkTask.context);
        }
    }
