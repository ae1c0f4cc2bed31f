/*
 * Lets whoever opened a web page react once that page is dismissed.
 */
package com.ralradex.paysdk.webviews;

/**
 * Handed to JodoWebviewActivity.openWebPage / openWebPageWithParams: told when the web page is
 * closed.
 */
public interface WebViewCallback {
	void onDismiss();
}
