/*
 * Title-bar close handler that ignores its tag and calls setupNextViews on the login dialog.
 */
package com.ralradex.paysdk;

final class NextViewsCallback  implements TitleBarListener {

	final JodoLoginDialog dialog;

	NextViewsCallback(JodoLoginDialog jodologindialog) {
		dialog = jodologindialog;
	}

	public final void onClose(Object tag) {
		dialog.setupNextViews();
	}
}
