/*
 * Login-success hook that only calls JodoSysNoticeActivity.LoginSuccess.
 */
package com.ralradex.paysdk;

final class LoginSuccessCallback  implements
		LoginCallback {

	LoginSuccessCallback() {
	}

	public final void onLoginSucceeded() {
		JodoSysNoticeActivity.LoginSuccess();
	}
}
