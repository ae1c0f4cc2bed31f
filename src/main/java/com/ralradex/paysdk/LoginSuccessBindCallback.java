/*
 * After login, notifies JodoSysNoticeActivity. When constructed with true, it also calls
 * DialogAskToBindAccount.showDialogWhenLoginIfSuitable on CallbackRegistry's activity.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.view.DialogAskToBindAccount;

final class LoginSuccessBindCallback implements LoginCallback {

	final boolean bindAccount;

	LoginSuccessBindCallback(boolean flag) {
		bindAccount = flag;
	}

	public final void onLoginSucceeded() {
		JodoSysNoticeActivity.LoginSuccess();
		if (bindAccount)
			DialogAskToBindAccount.showDialogWhenLoginIfSuitable(CallbackRegistry.activity,
					DialogAskToBindAccount.KEY_LOGIN);
	}
}
