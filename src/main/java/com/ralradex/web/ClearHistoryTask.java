/*
 * Posted runnable that clears the web view's back history on the view's thread.
 */
package com.ralradex.web;

final class ClearHistoryTask implements Runnable {
	final JsBridge bridge;

	ClearHistoryTask(JsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void run() {
		this.bridge.webView.clearHistory();
	}
}
