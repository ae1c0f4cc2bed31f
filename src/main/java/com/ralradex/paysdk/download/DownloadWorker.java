/*
 * Drives one download through the system DownloadManager for a DownloadTask and reports to the
 * task's listener through StatusReporter. start() skips the download when the path exists and
 * preferences mark it complete. Otherwise it enqueues a request, then registers a completion
 * receiver and a content observer. Both feed reportProgress, whose snapshots
 * DownloadMessageHandler turns into counter updates and callbacks. releaseResources unregisters
 * both and sets finished, which every later callback checks first.
 */
package com.ralradex.paysdk.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;

import java.io.File;

/**
 * Downloads a file through the system DownloadManager and reports the
 * progress to the task's listener.
 */
public final class DownloadWorker {

	private DownloadObserver contentObserver;
	private DownloadCompleteReceiver completeReceiver;
	private DownloadManager systemDownloadManager;
	String downloadUrl;
	public String downloadFolder = "SampleTech";
	/**
	 * Preference key for the stored download id; start() replaces it with the task's file name,
	 * and a stored -1 marks a finished download.
	 */
	public String downloadIdKey = "downloadId";
	String fileName = "SampleApp.apk";
	long downloadRequestId = 0;
	/**
	 * Highest percent reported so far; onProgress fires only when a new percent exceeds it.
	 */
	int maxPercent = 0;
	int bytesSoFar = 0;
	int totalBytes = 0;
	int percent = 0;
	/**
	 * Once true, the handler, receiver and start() all stop acting on this download.
	 */
	volatile boolean finished = false;
	DownloadMessageHandler progressHandler;
	StatusReporter statusReporter;
	DownloadTask task;
	DownloadStatusQuery statusQuery;
	Context context;

	public DownloadWorker(DownloadTask downloadTask, Context context) {
		this.statusReporter = new StatusReporter(downloadTask.getListener());
		this.task = downloadTask;
		this.context = context;
	}

	/**
	 * Release resources.
	 */
	final void releaseResources() {
		// The null checks mean a second call unregisters nothing and only sets finished again.
		if (completeReceiver != null) {
			context.unregisterReceiver(this.completeReceiver);
			completeReceiver = null;
		}

		if (this.contentObserver != null) {
			context.getContentResolver().unregisterContentObserver(
					contentObserver);
			contentObserver = null;
		}

		finished = true;
	}

	/**
	 * Start.
	 */
	public final void start() {
		downloadUrl = task.getUrl();

		this.fileName = task.getFileName();
		downloadFolder = Environment.DIRECTORY_DOWNLOADS;
		// Keying by file name gives each file its own stored id.
		downloadIdKey = task.getFileName();

		StringBuilder pathBuffer = new StringBuilder(Environment
				.getExternalStorageDirectory().getAbsolutePath());

		pathBuffer.append(File.separator).append(downloadFolder);
		// The task's save path becomes the external Downloads directory; DownloadListener later
		// passes it to UnzipTask.
		task.setSavePath(pathBuffer.toString());
		LogUtil.d("JodoDownLoadWorker: path" + task.getSavePath());
		File file = new File(task.getSavePath());

		if (file.exists()) {
			long id = PrefsHelper.getLong(context, downloadIdKey);

			// -1 marks a download that already completed
			if (id == -1) {
				// Reports success at once without enqueueing anything.
				statusReporter.onResult(0);
				finished = true;
				return;
			} else {
				// A stored id other than -1 means an earlier download never completed, so the path
				// is deleted before downloading again.
				file.delete();
			}
		}

		// The check comes after the completed-file shortcut, so only a real download needs the
		// main thread. The handler created next binds to the calling thread's Looper.
		if (!MainThreadHelper.isMainThread()) {
			throw new RuntimeException(
					"JodoDownLoadWorker must run on main Thread");
		}

		progressHandler = new DownloadMessageHandler(this);
		systemDownloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		statusQuery = new DownloadStatusQuery(systemDownloadManager);
		statusReporter.onStatus("Download Manager ");

		File downloadDirectory = Environment
				.getExternalStoragePublicDirectory(downloadFolder);

		if (!downloadDirectory.exists() || !downloadDirectory.isDirectory()) {
			downloadDirectory.mkdirs();
		}

		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(downloadUrl));

		request.setDestinationInExternalPublicDir(downloadFolder, fileName);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		}

		request.setVisibleInDownloadsUi(false);

		// When already finished, nothing is enqueued and the existing downloadRequestId is stored
		// below.
		if (!finished) {
			downloadRequestId = this.systemDownloadManager.enqueue(request);
			contentObserver = new DownloadObserver(this);
			completeReceiver = new DownloadCompleteReceiver(this);
			context.registerReceiver(completeReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			context.getContentResolver().registerContentObserver(
					DownloadStatusQuery.DOWNLOADS_URI, true, contentObserver);
		}

		// Lets a later start() tell an unfinished download (deleted and retried) from a completed
		// one (-1).
		PrefsHelper.putLong(context, downloadIdKey, downloadRequestId);
		// Posts an initial snapshot so the listener sees progress before any change notification
		// arrives.
		reportProgress();
	}

	public final void reportProgress() {
		// Queries on the calling thread but posts the result, so counters change only on
		// progressHandler's thread.
		int[] bytesAndStatus = statusQuery.getBytesProgress(downloadRequestId);
		progressHandler.sendMessage(progressHandler.obtainMessage(0,
				bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
	}

	public final void cancel() {
		// Does nothing until start() has fetched the DownloadManager.
		if (systemDownloadManager != null) {
			systemDownloadManager.remove(downloadRequestId);
			// releaseResources below sets finished, so a snapshot handled after this call is
			// ignored.
			reportProgress();
			statusReporter.onFinished();
			this.releaseResources();
		}
	}
}
