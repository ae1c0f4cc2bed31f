/*
 * Maps msg.what to a delegate call. 0 (result) and 4 (state) read an Integer from obj, 1 reads a
 * String status, 2 reads progress from arg1 and arg2, and 3 means finished. Other codes are
 * ignored, and an obj of the wrong type throws ClassCastException.
 */
package com.ralradex.paysdk.download;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the reporter's messages to its delegate on the thread that built the reporter.
 */
final class ReporterHandler extends Handler {

	/** The reporter. */
	final StatusReporter reporter;

	ReporterHandler(StatusReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			reporter.delegate.onResult((Integer) msg.obj);
			break;
		case 1:
			reporter.delegate.onStatus((String) msg.obj);
			break;
		case 2:
			reporter.delegate.onProgress(msg.arg1, msg.arg2);
			break;
		case 3:
			reporter.delegate.onFinished();
			break;
		case 4:
			reporter.delegate.onStateChange((Integer) msg.obj);
			break;
		default:
			break;
		}
	}
}
