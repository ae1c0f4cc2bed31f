/*
 * Holds the ObbUnzipManager returned by getInstance, created when this class first loads.
 */
package com.ralradex.paysdk.download;

final class InstanceHolder {
	public static ObbUnzipManager instance = new ObbUnzipManager();
}
