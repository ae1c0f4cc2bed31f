/*
 * Plain mutable holder of string values, all null until set, tied for its whole life to the one
 * JodoWebView passed in. The fields are package-private, so code in the same package reads and
 * writes them directly.
 */
package com.ralradex.web;

/**
 * The device, account and game values JodoWebView fills in at creation; JsBridge hands them to the
 * page.
 */
final class WebParams {
	final JodoWebView webView;
	String type;
	String gameUid;
	String gamePkg;
	String gameVc;
	String cpid;
	String gameid;
	String channel;
	String imei;
	String phoneType;
	String phoneVersion;
	String networkType;
	String wifi;
	String globalCode;
	String accountName;
	String jodoUid;
	String roleName;
	String serverName;
	String email;
	String sdkVersion;
	String deviceType;
	String puid;

	WebParams(JodoWebView webView) {
		this.webView = webView;
	}
}
