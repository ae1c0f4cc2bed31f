/*
 * Resource access with empty swap hooks: getResources returns the given context's own resources,
 * and hack and undoHack have no effect.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Resources of the SDK views. No core apk's resources are swapped in, so these are the host's own.
 */
public final class DynamicAPK {
	public static boolean sTestChange = false;

	public static Resources getResources(Context context) {
		return context.getResources();
	}

	public static void hack(Context context) {
	}

	public static void undoHack(Context context) {
	}
}
