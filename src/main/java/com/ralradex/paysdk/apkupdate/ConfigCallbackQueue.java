/*
 * Holds the ready flag and the callbacks waiting for config. runPending polls and runs callbacks
 * until the queue is empty. enqueue drops callbacks once ready is set, so callers then run them
 * directly, as runOn does.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

final class ConfigCallbackQueue {

	/** 是否可用 */
	static volatile boolean ready = false;
	/** 等待回调的队列 */
	static Queue pending = new ConcurrentLinkedQueue();

	public static void runPending(final Context context) {
		ConfigCallback callback = null;
		while ((callback = (ConfigCallback) pending.poll()) != null) {
			callback.onReady(context);
		}
	}

	public static void enqueue(ConfigCallback callback) {
		if (!ready) {
			pending.offer(callback);
		}
	}

}
