/*
 * Login listener bound to a context. Success is dispatched through CallbackRegistry. A forbidden
 * result opens the given URL in a web page, and dismissing that page triggers
 * ForbiddenRetryCallback. Both failure overloads do nothing.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.login.LoginListener;
import com.ralradex.paysdk.core.CallbackRegistry;

final class LoginResultListener implements LoginListener {

	final Context context;

	LoginResultListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onLoginFailed(int code, int subCode, String msg) {
	}

	@Override
	public final void onLoginFailed(int code, String msg) {
	}

	@Override
	public final void onLoginForbidden(String url) {
		JodoWebviewActivity.openWebPage(context, url, 3993, true,
				new ForbiddenRetryCallback(this));
	}

	@Override
	public final void onLoginSuccess(Account2 account2) {
		// Errors thrown while dispatching success are logged instead of being passed back to the
		// caller.
		try {
			CallbackRegistry.dispatchLoginSuccess(context, account2, false);
		} catch (Throwable throwable) {
			LogUtil.e(throwable);
		}
	}
}
