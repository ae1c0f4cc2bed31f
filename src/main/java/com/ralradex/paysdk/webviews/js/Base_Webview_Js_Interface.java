/*
 * Only methods marked @JavascriptInterface can be called from the page, so any new bridge method
 * needs that annotation. Each call returns to JavaScript at once, before the screen has acted on
 * it. The screen is reached only through the WebviewCallback given at construction.
 */
package com.ralradex.paysdk.webviews.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;

/**
 * The page's calls to the screen that holds it. JS calls arrive off the main thread, so each is
 * posted there.
 */
public class Base_Webview_Js_Interface implements Js_Interface {

	final Context context;
	final WebviewCallback callback;

	public Base_Webview_Js_Interface(Context context, WebviewCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	@JavascriptInterface
	public void close() {
		MainThreadHelper.post(new Runnable() {
			public void run() {
				callback.close();
			}
		});
	}

	@JavascriptInterface
	public void loadUrl(final String url) {
		// The parameter is final so the posted Runnable can still read it after the JavaScript
		// call has returned.
		MainThreadHelper.post(new Runnable() {
			public void run() {
				callback.loadUrl(url);
			}
		});
	}

	@JavascriptInterface
	public void setCancelable(final boolean cancelable) {
		MainThreadHelper.post(new Runnable() {
			public void run() {
				callback.setCancelable(cancelable);
			}
		});
	}

	@JavascriptInterface
	public void setWebTitle(final String title) {
		MainThreadHelper.post(new Runnable() {
			public void run() {
				callback.setWebTitle(title);
			}
		});
	}
}
