/*
 * Callback that ApkUpdater.start hands to AddtionConfig.runOn. When ready, it posts message 1
 * carrying the context to ApkUpdater's handler with a 3000 ms delay, and UpdateHandler then reads
 * the update settings.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;

import com.ralradex.common.util.LogUtil;

final class DelayedUpdateStarter implements ConfigCallback {
	final ApkUpdater owner;
	
	DelayedUpdateStarter(ApkUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReady(Context context) {
		LogUtil.d("AddtionTask ApkUpdater");
		owner.handler.sendMessageDelayed(owner.handler.obtainMessage(1, context), 3000);
	}
}
