/*
 * Setting this client makes links in the dialog's WebView load in place, since the superclass
 * returns false.
 */
package com.ralradex.paysdk.apkupdate;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UpdateWebViewClient extends WebViewClient {
	final ApkUpdater owner;

	UpdateWebViewClient(ApkUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
