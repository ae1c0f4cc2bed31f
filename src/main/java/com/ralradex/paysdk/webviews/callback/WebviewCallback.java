/*
 * Lists what a hosting screen must offer its page: closing, loading an address, cancel control,
 * the title and its WebViewHost. Base_Webview_Js_Interface forwards the page's calls to these
 * methods.
 */
package com.ralradex.paysdk.webviews.callback;

import com.air.jsbridge.WebViewHost;

/**
 * The screen that holds a web page; the page's JS bridge talks to it.
 */
public interface WebviewCallback {

	boolean cancleAble();

	void close();

	void loadUrl(String url);

	void setCancelable(boolean cancelable);

	void setWebTitle(String title);

	WebViewHost getWebPage();
}
