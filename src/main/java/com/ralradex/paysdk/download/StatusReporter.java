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
	private final int progressCode = 1;
	
	/** The progress code. */
	private final int totalCode = 2;
	
	/** The finished code. */
	private final int messageCode = 3;
	
	/** The state change code. */
	private final int errorCode = 4;
	
	/**
	 * Instantiates a new status reporter.
	 *
	 * @param taskListener the task listener
	 */
	public StatusReporter(TaskListener taskListener) {
		this.delegate = taskListener;
		
		if (taskListener != null) {
			this.handler = new ReporterHandler(this);
		}
	}
	
	public final void onFinished() {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(messageCode));
		}
	}

	
	public final void onResult(int result) {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(resultCode, result));
		}
	}

	
	public final void onProgress(int total, int process) {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(totalCode, total, process));
		}
	}

	
	public final void onStatus(String status) {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(progressCode, status));
		}
	};

	public final void onStateChange(int state) {
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(errorCode, state));
		}
	}
}
