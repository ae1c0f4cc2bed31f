/*
 * WebViewClient for JodoWebView. After each page it injects a helper script, clears history and
 * reports to the listener. It records the current URL at page start, reloads a failed page at most
 * once, answers HTTP auth with saved credentials, and cancels loads that hit SSL errors.
 */
package com.ralradex.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;

final class WebClient extends WebViewClient {
	final JodoWebView webView;
	/** the url reloaded after it failed; it is not reloaded when it fails once more */
	private String retriedUrl;

	WebClient(JodoWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		LogUtil.d("WebView onPageFinished url=" + url);
		// The script adds a script tag and calls fixAndroidFileUpload once that script has loaded.
		String script = "var newscript = document.createElement(\"script\");"
				+ "newscript.src=\"https://chat.service.example/js/fixupload.js\";"
				+ "newscript.onload=function(){fixAndroidFileUpload();};"
				+ "document.body.appendChild(newscript);";

		webView.loadUrl("javascript:" + script);

		// Clearing history on every finished page leaves canGoBack false, so JsBridge.goback
		// normally closes the view.
		webView.clearHistory();
		if (webView.listener != null) {
			webView.listener.onPageFinished(url);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.d("WebView onPageStarted url=" + url);
		// onReceivedError reads currentUrl to decide whether to reload.
		webView.currentUrl = url;
		if (webView.listener != null) {
			webView.listener.onPageStarted();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LogUtil.d("WebView onReceivedError");
		// The retried URL is remembered for the client's lifetime. A URL that failed and was
		// reloaded is never reloaded again, even after a later success, and a blank URL is never
		// retried.
		if (!StringUtil.isBlank(webView.currentUrl) && !webView.currentUrl.equals(retriedUrl)) {
			retriedUrl = webView.currentUrl;
			view.reload();
		}
	}

	@Override
	public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		String password = null;
		String[] credentials;
		String userName;
		// Saved credentials are used only when the handler allows it and exactly a name and
		// password come back; otherwise proceed gets null for both.
		if (handler.useHttpAuthUsernamePassword() && view != null && (credentials = view.getHttpAuthUsernamePassword(
				host, realm)) != null && credentials.length == 2) {
			userName = credentials[0];
			password = credentials[1];
		} else {
			userName = null;
		}
		handler.proceed(userName, password);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the load instead of proceeding.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.d("WebView shouldOverrideUrlLoading url=" + url);
		// No URL is intercepted here; the call only logs before the default handling.
		return super.shouldOverrideUrlLoading(view, url);
	}

}
