/*
 * Picture listener set on JodoWebView; each new picture only writes a debug log.
 */
package com.ralradex.web;

import android.graphics.Picture;
import android.webkit.WebView;

import com.ralradex.common.util.LogUtil;

final class PictureCallback implements WebView.PictureListener {
	final JodoWebView webView;

	PictureCallback(JodoWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onNewPicture(WebView view, Picture picture) {
		LogUtil.d("WebView onNewPicture");
	}
}
