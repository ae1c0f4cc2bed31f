/*
 * Process-wide registry and dispatcher for page commands. init registers "upLoadImg" the first
 * time it runs. invokeCommand then runs commands by name and logs their failures instead of
 * throwing. onActivityResult turns a picker result into a LoadImageTask thread. That thread fills
 * imageCache and uses pendingCallbackName, both of which this manager shares with ScriptTask and
 * JsBridge.
 */
package com.ralradex.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.d.builder.ContextBuilder;
import com.ralradex.d.util.MediaPathUtil;

import java.util.HashMap;
import java.util.Map;

public final class WebCommandManager {
	Context context;
	/**
	 * Path-to-data-URL entries written by LoadImageTask; JsBridge.getImage removes each entry when
	 * it reads it.
	 */
	Map imageCache = new HashMap();
	private boolean initialized = false;
	/**
	 * Set by ScriptTask and cleared by LoadImageTask after the callback runs; empty means no
	 * callback is waiting.
	 */
	String pendingCallbackName = "";

	/**
	 * Static, so registrations outlive release() and are shared across init calls.
	 */
	private static Map commands = new HashMap();

	WebCommandManager() {
	}

	private static WebCommand createCommand(Class targetClass) {
		WebCommand command = null;
		try {
			// newInstance needs an accessible no-argument constructor. Any failure is printed and
			// gives null, and then nothing is registered.
			command = (WebCommand) targetClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return command;
	}

	private static void drainCommands() {
		for (Object command : commands.values()) {
		}
	}

	public final void init(Context context) {
		this.context = context;
		// Only the first init after construction or release registers commands; later calls just
		// replace the context.
		if (!this.initialized) {
			this.initialized = true;
			if (!commands.isEmpty()) {
				drainCommands();
			} else {
				WebCommand command = createCommand(UploadImageCommand.class);
				if (command != null) {
					commands.put("upLoadImg", command);
				}
				drainCommands();
			}
		}
	}

	public final void invokeCommand(String command, ContextBuilder contextBuilder) {
		// Commands cannot run before init, because the registry and context would be missing.
		if (!this.initialized) {
			throw new RuntimeException("must register WebCommandManager first");
		}
		// A context set by the caller takes precedence; this fallback is the one given to init.
		if (contextBuilder.getContext() == null) {
			contextBuilder.setContext(this.context);
		}
		LogUtil.d("invoke1:" + command);
		// Unknown names are logged and ignored.
		if (!commands.containsKey(command)) {
			LogUtil.e("no command:" + command);
		} else {
			LogUtil.d("invoke2:" + command);
			WebCommand commandObject = (WebCommand) commands.get(command);
			// Exceptions thrown by a command are logged here and never reach the caller.
			try {
				LogUtil.d("invoke3:" + command);
				commandObject.execute(contextBuilder);
			} catch (Exception e) {
				LogUtil.d("invoke4:" + command);
				LogUtil.e(e);
			}
			LogUtil.d("invoke5:" + command);
		}
	}

	public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean ok = true;
		// 101 is the request code UploadImageCommand passes to startActivityForResult; any other
		// code returns false so the caller can handle it.
		if (requestCode == 101) {
			// A cancelled pick or missing data gives a null Uri, and then nothing further happens.
			Uri uri = (data != null) && (resultCode == Activity.RESULT_OK) ? data.getData() : null;
			if ((uri != null) && ((this.context instanceof Activity))) {
				String path = MediaPathUtil.resolvePath(this.context, uri);
				LogUtil.d("path=" + path);
				// The image is decoded on a new thread so the large bitmap work stays off the
				// caller's thread.
				if (!StringUtil.isBlank(path))
					new Thread(new LoadImageTask(this, path)).start();
			}
		} else {
			ok = false;
		}
		return ok;
	}

	/**
	 * Allows init to run its registration branch again and drops the context; the static command
	 * map is kept.
	 */
	public final void release() {
		if (this.initialized) {
			for (Object command : commands.values()) {
			}
			this.initialized = false;
		}
		this.context = null;
	}

	public final void clearImageCache() {
		this.imageCache.clear();
	}

	/**
	 * ManagerHolder creates the instance when it is first used, so every caller shares one
	 * manager.
	 */
	public static WebCommandManager instance() {
		return ManagerHolder.instance;
	}
}
