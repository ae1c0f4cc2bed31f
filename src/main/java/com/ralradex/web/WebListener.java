/*
 * Callbacks the embedding code gets from JodoWebView for page start, page finish and close
 * requests.
 */
package com.ralradex.web;

public interface WebListener {
	void onPageStarted();

	void onPageFinished(String url);

	void onClose();
}
