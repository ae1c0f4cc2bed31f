/*
 * WebViewCallback that keeps the FacebookAccountChoiceListener it was built for and does nothing
 * when the web view is dismissed.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class PolicyClosedNoAccountCallback implements WebViewCallback {

	final FacebookAccountChoiceListener parent;

	PolicyClosedNoAccountCallback(FacebookAccountChoiceListener listener) {
		super();
		parent = listener;
	}

	public final void onDismiss() {
	}
}
