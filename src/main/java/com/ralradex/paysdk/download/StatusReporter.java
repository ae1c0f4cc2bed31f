/*
 * Wraps a TaskListener so each call is posted as a message to a ReporterHandler instead of being
 * made directly. Each event has its own message code from 0 to 4. A null listener means no handler
 * is created, and every call is then dropped.
 */
package com.ralradex.paysdk.download;

import android.os.Handler;

/**
 * Forwards task events to the wrapped listener through a handler.
 */
public final class StatusReporter implements TaskListener {

	/** The delegate. */
	TaskListener delegate = null;
	
	/** The handler. */
	Handler handler;
	
	/** The result code. */
	private final int resultCode = 0;
	
	/** The status message code. */
	private final int statusCode = 1;
	
	/** The progress code. */
	private final int progressCode = 2;
	
	/** The finished code. */
	private final int finishedCode = 3;
	
	/** The state change code. */
	private final int stateChangeCode = 4;
	
	/**
	 * Instantiates a new status reporter.
	 *
	 * @param taskListener the task listener
	 */
	public StatusReporter(TaskListener taskListener) {
		this.delegate = taskListener;
		
		// Only a non-null listener gets a handler; every method checks for it.
		if (taskListener != null) {
			this.handler = new ReporterHandler(this);
		}
	}
	
	public final void onFinished() {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(finishedCode));
		}
	}

	
	public final void onResult(int result) {
		if (this.handler != null) {
			// result travels boxed in obj rather than in arg1.
			this.handler.sendMessage(this.handler.obtainMessage(resultCode, result));
		}
	}

	
	public final void onProgress(int total, int process) {
		if (this.handler != null) {
			// Keeps total in arg1 and process in arg2, the reverse of the order the manager's
			// listeners send.
			this.handler.sendMessage(this.handler.obtainMessage(progressCode, total, process));
		}
	}

	
	public final void onStatus(String status) {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(statusCode, status));
		}
	};

	public final void onStateChange(int state) {
		if (this.handler != null) {
			// state travels boxed in obj, while the unzip listeners send it in arg1.
			this.handler.sendMessage(this.handler.obtainMessage(stateChangeCode, state));
		}
	}
}
