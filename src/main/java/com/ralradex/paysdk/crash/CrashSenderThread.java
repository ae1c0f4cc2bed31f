/*
 * Background thread that uploads all pending crash files and then clears CrashReporter.sending so
 * that a later register call can start another upload.
 */
package com.ralradex.paysdk.crash;

import java.lang.ref.WeakReference;

final class CrashSenderThread extends Thread {
	final WeakReference reference;

	CrashSenderThread(WeakReference reference) {
		super();
		this.reference = reference;
	}

	@Override
	public void run() {
		CrashReporter.sendCrashReports(this.reference);
		CrashReporter.sending = false;
	}
}
