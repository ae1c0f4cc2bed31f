/*
 * Handles the confirm button of the no-network dialog by posting a DismissDialogTask to the main
 * thread instead of acting inside the click; the held dialog task links back to the check's
 * context.
 */
package com.ralradex.paysdk.command;

import android.content.DialogInterface;

import com.ralradex.common.helper.MainThreadHelper;

final class NoNetworkDialogClickListener implements DialogInterface.OnClickListener {
        final NoNetworkDialogTask dialogTask;

        NoNetworkDialogClickListener(NoNetworkDialogTask dialogTask) {
            this.dialogTask = dialogTask;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            MainThreadHelper.post(new DismissDialogTask(this, dialog));
        }
    }
