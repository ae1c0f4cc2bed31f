/*
 * Dialog button handler that records in preferences that registration started from the dialog. It
 * then switches the JodoLoginDialog to its register views and dismisses the dialog that was
 * clicked.
 */
package com.ralradex.paysdk;

import android.content.DialogInterface;

import com.ralradex.common.helper.PrefsHelper;

final class RegisterDialogClickListener implements DialogInterface.OnClickListener {
    final JodoLoginDialog loginDialog;

    RegisterDialogClickListener(JodoLoginDialog dialog) {
        loginDialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The "reg_from_dialog" flag under "ctk" is written before the view switch, so it is
        // already set when the register views come up.
        PrefsHelper.put(this.loginDialog.getContext(), "ctk", "reg_from_dialog", Boolean.valueOf(true));
        this.loginDialog.setupRegisterViews();
        dialogInterface.dismiss();
    }
}
