/*
 * Updates the login dialog according to the message's what code. Code 1 sets the "ctk" "got"
 * preference, fills the account and password fields with the dialog's defaults and toasts success.
 * Code 2 toasts failure, and any other code is ignored.
 */
package com.ralradex.paysdk;

import android.os.Handler;
import android.os.Message;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ResourceUtil;

final class GoogleAccountHandler extends Handler {

	final JodoLoginDialog dialog;

	GoogleAccountHandler(JodoLoginDialog jodologindialog) {
		dialog = jodologindialog;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		case 1:
			PrefsHelper.put(dialog.getContext(), "ctk", "got", true);
			dialog.mAccountEditor.setText(dialog.getDefaultMail());
			dialog.mPswEditor.setText(dialog.getDefaultPassword());
			dialog.toast(ResourceUtil.getString(dialog.getContext(),
					"jodoplay_ctk_get_google_account_success", ""));
			break;

		case 2:
			dialog.toast(ResourceUtil.getString(dialog.getContext(),
					"jodoplay_ctk_get_google_account_failed", ""));
			break;
		}
	}
}
