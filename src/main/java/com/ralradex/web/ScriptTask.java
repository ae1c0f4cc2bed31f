/*
 * Runs on the UI thread, posted by JsBridge.excuteScript. It splits a script string into a command
 * name, dot-separated parameters and an optional callback, fills a ContextBuilder with them, and
 * dispatches to WebCommandManager.
 */
package com.ralradex.web;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.d.builder.ContextBuilder;

final class ScriptTask implements Runnable {
	final JodoWebView webView;
	String script = "";

	ScriptTask(JodoWebView webView, String cmdScript) {
		this.webView = webView;

		this.script = cmdScript;
	}

	@Override
	public final void run() {
		String cmd = "";
		String callback = "";
		String[] params = null;

		// format: cmd[:params.separated.by.dots[|callback(...)]]
		String[] parts = script.split(":");
		cmd = parts[0];
		if (parts.length > 1) {
			if (parts[1].contains("|")) {
				// The -1 limit keeps empty pieces. For "upLoadImg:|onUpload(x)" this gives ["",
				// "onUpload(x)"], so params stays null and the callback is "onUpload(x)".
				parts = parts[1].split("\\|", -1);
				callback = parts[1];
				if (parts[0].length() > 0)
					params = parts[0].split("\\.");
			} else {
				callback = "";
				params = parts[1].split("\\.");
			}
		}
		// parts may have been reassigned above, so parts[0] is the command or the parameter text.
		// This array is used only in the log line.
		String[] parts2 = parts[0].split("\\.");

		ContextBuilder builder = new ContextBuilder();
		builder.setContext(webView.context);
		if (params != null) {
			builder.setParams(params);
		}
		if (!StringUtil.isBlank(callback)) {
			// Keeps the name before "(", so "onUpload(x)" becomes "onUpload", ready to be called
			// later with a path.
			callback = callback.split("\\(")[0];
			builder.setOption(new ScriptCallback(webView, callback));

			// Recording the name here lets LoadImageTask call it back after the picker finishes.
			WebCommandManager.instance().pendingCallbackName = callback;
		}

		WebCommandManager.instance().invokeCommand(cmd, builder);

		LogUtil.d("script: " + script + " length:" + (parts2 == null ? "null" : parts2.length) + " callback:"
				+ callback + " cmd:" + cmd + " params:" + params);
	}
}
