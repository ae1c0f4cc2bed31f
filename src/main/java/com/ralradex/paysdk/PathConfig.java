/*
 * Creates the jodoplay subfolder under the app's private files directory, then returns the files
 * directory path itself, not the subfolder.
 */
package com.ralradex.paysdk;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files (the jodoplay folder of the core apk and its updates).
 */
public final class PathConfig {

	public static String getRootDir(Context context) {
		File root = context.getFilesDir();
		new File(root, "jodoplay").mkdirs();
		return root.getAbsolutePath();
	}
}
