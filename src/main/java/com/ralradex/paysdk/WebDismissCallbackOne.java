package com.ralradex.paysdk;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class WebDismissCallbackOne implements WebViewCallback {

	final WebDialogHost parent;

	WebDismissCallbackOne(WebDialogHost webdialoghost) {
		parent = webdialoghost;

	}

	@Override
	public final void onDismiss() {
	}
}
