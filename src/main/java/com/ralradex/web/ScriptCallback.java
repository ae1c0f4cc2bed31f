/*
 * Option carrying the view and the page callback name, given to commands through ContextBuilder.
 */
package com.ralradex.web;

import com.ralradex.d.builder.Option;

final class ScriptCallback implements Option {
	final JodoWebView webView;
	String callbackName;

	ScriptCallback(JodoWebView webView, String callbackName) {
		this.webView = webView;
		this.callbackName = callbackName;
	}
}
