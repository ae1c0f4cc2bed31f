package com.ralradex.paysdk;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class WebDismissCallbackTwo implements WebViewCallback {

	final WebDialogHost parent;

	WebDismissCallbackTwo(WebDialogHost paramWebDialogHost) {
		super();
		parent = paramWebDialogHost;
	}

	public final void onDismiss() {
	}
}
