package com.ralradex.paysdk.apkupdate;

import android.content.Context;

/**
 * onReady receives the context given to runOn or to the query handler, after config is stored.
 */
public abstract interface ConfigCallback {
	/** 就绪后对调用 */
	public abstract void onReady(final Context context);
}
