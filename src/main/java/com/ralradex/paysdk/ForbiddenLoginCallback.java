/*
 * When the web view closes, reports a login failure with code -1 and message "Forbidden" to the
 * login dialog.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class ForbiddenLoginCallback  implements
		WebViewCallback {

	final JodoLoginDialog dialog;

	ForbiddenLoginCallback(JodoLoginDialog jodologindialog) {
		dialog = jodologindialog;
	}

	public final void onDismiss() {
		dialog.onLoginFailed(-1, "Forbidden");
	}
}
