/*
 * WebViewCallback that holds its FacebookAccountChoiceListener; onDismiss is empty, so closing the
 * web view runs nothing here.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class PolicyClosedWithAccountCallback implements WebViewCallback {

	final FacebookAccountChoiceListener parent;

	PolicyClosedWithAccountCallback(FacebookAccountChoiceListener listener) {
		parent = listener;

	}

	@Override
	public final void onDismiss() {
	}
}
