/*
 * Confirm-button handler that starts AccountCleaner with the login dialog's context and its
 * GoogleAccountHandler, then dismisses the dialog that was clicked.
 */
package com.ralradex.paysdk;

import android.content.DialogInterface;

import com.ralradex.common.helper.AccountCleaner;

final class ConfirmDismissListener  implements
		android.content.DialogInterface.OnClickListener {

	final JodoLoginDialog dialog;

	ConfirmDismissListener(JodoLoginDialog jodologindialog) {
		dialog = jodologindialog;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		AccountCleaner.start(dialog.getContext(), dialog.googleAccountHandler, true);
		dialoginterface.dismiss();
	}
}
