/*
 * Chooses the ClassLoader that builds JS bridge objects. On init, a pending downloaded core apk
 * replaces the current one, and the core is loaded through a DexClassLoader. getJSInterface then
 * builds a bridge from that loader, falling back to the app's own loader when no core is loaded.
 */
package com.air.dynamic;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.PathConfig;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * The dynamically loaded core module (jodoplay_core.apk). A core apk downloaded by the update check
 * (jodoplay_core_new.apk) is moved into place here, at the next start, and its classes are loaded.
 */
public final class DynamicManager {

	private static final DynamicManager instance = new DynamicManager();

	/**
	 * Stays null when no core file exists or loading it failed. It is only set by init, so init
	 * must run first for core classes to be used.
	 */
	private ClassLoader coreLoader = null;

	public static DynamicManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		File dir = new File(PathConfig.getRootDir(context), "jodoplay");
		File core = new File(dir, "jodoplay_core.apk");
		File newCore = new File(dir, "jodoplay_core_new.apk");
		// The old core is deleted before the rename, because renameTo may fail if the target
		// exists. The log records whether the rename succeeded.
		if (newCore.exists()) {
			core.delete();
			LogUtil.d("DynamicManager.init core updated:" + newCore.renameTo(core));
		}
		if (core.exists()) {
			try {
				// The optimised dex output goes to a private app folder. The app's loader is the
				// parent, so SDK classes such as WebviewCallback are shared with the core.
				coreLoader = new DexClassLoader(core.getAbsolutePath(),
						context.getDir("jodoplay_dex", Context.MODE_PRIVATE).getAbsolutePath(), null, context.getClassLoader());
			} catch (Throwable e) {
				LogUtil.e(e);
			}
		}
	}

	/**
	 * Builds the JS bridge className(ctx, callback), from the core module when one is loaded.
	 */
	public Object getJSInterface(Context context, WebviewCallback host, String className, Context ctx,
			WebviewCallback callback) {
		try {
			ClassLoader loader = coreLoader != null ? coreLoader : context.getClassLoader();
			// The class must have a public (Context, WebviewCallback) constructor. Any failure to
			// find or build it gives null.
			return loader.loadClass(className).getConstructor(Context.class, WebviewCallback.class)
					.newInstance(ctx, callback);
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		}
	}
}
