/*
 * Gives the running thread a Looper before init so the HTTP response handler can post its
 * callbacks, then loops to deliver them.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.os.Looper;

/**
 * A Runnable that checks the app version.
 */
final class VersionCheckRunnable implements Runnable {

	final Context context;

	VersionCheckRunnable(Context context) {
		this.context = context;
	}

	public final void run() {
		Looper.prepare();
		VersionManager.getInstance().init(context, new DefaultUpdateResultCallback(this));
		Looper.loop();
	}
}
