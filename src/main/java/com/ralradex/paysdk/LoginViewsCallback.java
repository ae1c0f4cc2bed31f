/*
 * Title-bar close handler that ignores its tag and calls setupLoginViews on the login dialog.
 */
package com.ralradex.paysdk;

final class LoginViewsCallback  implements TitleBarListener {

	final JodoLoginDialog dialog;

	LoginViewsCallback(JodoLoginDialog jodologindialog) {
		dialog = jodologindialog;
	}

	public final void onClose(Object tag) {
		dialog.setupLoginViews();
	}
}
