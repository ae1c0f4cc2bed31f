package com.ralradex.paysdk.download;

/**
 * Receives the events of a download or unzip task.
 */
public interface TaskListener {
	
	/**
	 * On finished.
	 */
	void onFinished();
	
	/**
	 * On status.
	 *
	 * @param status the status
	 */
	void onStatus(String status);
	
	/**
	 * On result.
	 *
	 * @param result the result
	 */
	void onResult(int result);
	
	/**
	 * On progress.
	 *
	 * @param total the total
	 * @param process the process
	 */
	void onProgress(int total, int process);
	
	/**
	 * On state change.
	 *
	 * @param state the state
	 */
	void onStateChange(int state);
}
