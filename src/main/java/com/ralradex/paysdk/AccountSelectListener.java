/*
 * Fills the login dialog's account and password fields from a saved account when the user picks an
 * entry in a choice list, using the clicked position as an index into the shared accounts list.
 */
package com.ralradex.paysdk;

import android.content.DialogInterface;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;

import java.util.List;

final class AccountSelectListener  implements
		android.content.DialogInterface.OnClickListener {

	final JodoLoginDialog dialog;
	final List accounts;

	AccountSelectListener(JodoLoginDialog jodologindialog, List list) {
		dialog = jodologindialog;
		accounts = list;
	}

	public final void onClick(DialogInterface dialoginterface, int pos) {
		try {
			// pos must follow the order of accounts; an index out of range or an element that is
			// not Account2 is caught below and only logged.
			Account2 account2 = (Account2) accounts.get(pos);
			if (account2 != null) {
				dialog.mAccountEditor
						.setText(account2.getLoginName());
				dialog.mPswEditor.setText(account2
						.getLoginPassword());
				dialog.mAccountEditor.setSelection(dialog.mAccountEditor
						.getText().length());
				dialog.mPswEditor.setSelection(dialog.mPswEditor
						.getText().length());
			}
		} catch (Throwable throwable) {
			LogUtil.e(throwable);
		}
	}
}
