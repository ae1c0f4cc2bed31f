/*
 * Handles the snapshots posted by DownloadWorker.reportProgress: message 0 carries bytes so far in
 * arg1, total bytes in arg2 and the DownloadManager status in obj. While the download is running,
 * paused or pending it forwards progress. On failure or success it reports the result and releases
 * the worker, after which the finished flag makes it ignore every further message.
 */
package com.ralradex.paysdk.download;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;

import com.ralradex.common.helper.PrefsHelper;

/**
 * Turns DownloadManager status queries into listener callbacks.
 */
final class DownloadMessageHandler extends Handler {

	/** The worker. */
	final DownloadWorker worker;

	/**
	 * Instantiates a new download message handler.
	 * 
	 * @param worker
	 *            the download worker
	 */
	DownloadMessageHandler(DownloadWorker worker) {
		this.worker = worker;
		
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (!worker.finished) {
			switch (msg.what) {
			case 0:
				int status = (Integer) msg.obj;
				boolean running = status == DownloadManager.STATUS_RUNNING
						|| status == DownloadManager.STATUS_PAUSED
						|| status == DownloadManager.STATUS_PENDING;

				if (running) {
					// A negative total means the size is not yet known, so that snapshot is
					// skipped.
					if (msg.arg2 >= 0) {
						worker.bytesSoFar = msg.arg1;
						worker.totalBytes = msg.arg2;

						// For example 3,000,000 of 12,000,000 bytes gives 25.
						worker.percent = (int) (((float) worker.bytesSoFar / (float) worker.totalBytes) * 100);

						// Progress is forwarded only when the whole percent rises, so repeated
						// snapshots from change bursts are dropped.
						if (worker.percent > worker.maxPercent) {
							worker.maxPercent = worker.percent;
							worker.statusReporter.onProgress(worker.totalBytes,
									worker.bytesSoFar);
						}
					}
				} else if (status == DownloadManager.STATUS_FAILED) {
					if (!this.worker.finished) {
						this.worker.statusReporter.onResult(-1);
						this.worker.statusReporter.onFinished();
						worker.releaseResources();
					}
				} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
					if (!worker.finished) {
						worker.statusReporter.onResult(0);
						PrefsHelper.putLong(worker.context,
								worker.downloadIdKey, -1L);
						worker.releaseResources();
					}
				} else {
					// Any other status lands here, including 0 when getBytesProgress found no row
					// for the id.
					worker.statusReporter.onStatus("Download Manager ");
				}
				break;

			default:
				break;
			}
		}
	}
}
