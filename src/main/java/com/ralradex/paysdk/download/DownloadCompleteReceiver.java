/*
 * Handles the system download-complete broadcast for one DownloadWorker. When the broadcast's id
 * matches the worker's request, it posts fresh progress snapshots. If DownloadManager then reports
 * success, it reports result 0, stores -1 under the worker's key to mark the file complete, and
 * releases the worker's registrations.
 */
package com.ralradex.paysdk.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralradex.common.helper.PrefsHelper;

/**
 * Receives the DownloadManager completion broadcast for the worker's download.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver {

	/** The worker. */
	final DownloadWorker worker;

	/**
	 * Instantiates a new download complete receiver.
	 * 
	 * @param worker
	 *            the download worker
	 */
	DownloadCompleteReceiver(DownloadWorker worker) {
		this.worker = worker;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!worker.finished) {
			// The broadcast covers every download, so only the worker's own id is handled; -1 is
			// the default when the extra is missing.
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == worker.downloadRequestId) {
				worker.downloadRequestId = PrefsHelper.getLong(worker.context,
						worker.downloadIdKey);
				worker.reportProgress();
				worker.reportProgress();

				if (this.worker.statusQuery.getStatus(worker.downloadRequestId) == DownloadManager.STATUS_SUCCESSFUL) {
					// releaseResources sets finished, so the snapshots posted above are ignored by
					// DownloadMessageHandler once they are handled.
					if (!worker.finished) {
						worker.statusReporter.onResult(0);
						PrefsHelper.putLong(context,
								worker.downloadIdKey, -1L);
						worker.releaseResources();
					}
				}
			}
		}
	}
}
