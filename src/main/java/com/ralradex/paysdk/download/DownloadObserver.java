/*
 * Asks the worker for a fresh progress snapshot on every change under the downloads URI.
 */
package com.ralradex.paysdk.download;

import android.database.ContentObserver;

/**
 * Reports the worker's progress whenever the downloads content changes.
 */
final class DownloadObserver extends ContentObserver {

	/** The worker. */
	final DownloadWorker worker;
	
	/**
	 * Instantiates a new download observer.
	 *
	 * @param worker the download worker
	 */
	public DownloadObserver(DownloadWorker worker) {
		// Requires worker.progressHandler to exist already, as start() ensures; change callbacks
		// run on that handler.
		super(worker.progressHandler);
		this.worker = worker;
	}
	
	@Override
	public final void onChange(boolean selfChange) {
		worker.reportProgress();
	}

}
