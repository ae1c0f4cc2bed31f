/*
 * When the web view is dismissed, calls CallbackRegistry.resetLogin and then reports failure -1
 * "Forbidden" to LoginResultListener, whose shown onLoginFailed does nothing.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.webviews.WebViewCallback;

final class ForbiddenRetryCallback implements
		WebViewCallback {

	final LoginResultListener parent;

	ForbiddenRetryCallback(LoginResultListener loginresultlistener) {
		parent = loginresultlistener;
	}

	@Override
	public final void onDismiss() {
		CallbackRegistry.resetLogin();
		parent.onLoginFailed(-1, "Forbidden");
	}
}
