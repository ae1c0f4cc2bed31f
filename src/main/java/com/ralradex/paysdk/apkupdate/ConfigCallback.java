/*
 * Callback run with a context once the update config has been stored.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;

public interface ConfigCallback {
	/** 就绪后对调用 */
	public void onReady(final Context context);
}
