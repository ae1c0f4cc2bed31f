/*
 * Receives the download task's events and relays them to two handlers. The manager's uiHandler
 * drives the floating progress view, and the caller's handler gets code 101 for results and 199
 * for download progress. On success it starts the unzip step by submitting an UnzipTask to the
 * shared executor, built from the same DownloadTask's paths and md5.
 */
package com.ralradex.paysdk.download;

import android.os.Handler;

import com.ralradex.common.util.LogUtil;

final class DownloadListener implements TaskListener {

	final ObbUnzipManager owner;
	Handler callbackHandler;

	DownloadTask downloader;

	DownloadListener(ObbUnzipManager obbUnzipManager, Handler handler,
			DownloadTask downloader) {
		this.owner = obbUnzipManager;
		this.callbackHandler = handler;
		this.downloader = downloader;
	}

	@Override
	public final void onFinished() {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(2));
	}

	@Override
	public final void onResult(int result) {
		// Message 2 hides the float view for every result, before the result code is examined.
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(2));

		switch (result) {
		case 0:
			LogUtil.d("SUCCEED");
			UnzipTask task = new UnzipTask(downloader.getSavePath(),
					downloader.getUnzipDir(),
					new UnzipListener(owner, callbackHandler));

			task.setStorageFolder(downloader.getStorageFolder());
			task.setMd5(downloader.getMd5());
			DownloadExecutor.executor.submit(task);
			break;

		case 6:
			LogUtil.d("URL_ERROR");
			callbackHandler.sendMessage(callbackHandler.obtainMessage(101,
					6, 0));
			// Marking the manager cancelled stops showFloatView and keeps ObbDownloadCallback from
			// starting a worker.
			owner.cancelled = true;
			break;

		case 5:
			LogUtil.d("CRC32_ERRER");
			// Only reports code 5; no retry is started from here.
			callbackHandler.sendMessage(callbackHandler.obtainMessage(101,
					5, 0));
			break;

		default:
			break;
		}
	}

	@Override
	public final void onProgress(int total, int process) {
		LogUtil.d("downLoading...total=" + total + "process" + process);
		// Args are process then total; UnzipMessageHandler divides arg1 by arg2, so 50 of 200
		// shows 25%.
		owner.uiHandler
				.sendMessage(owner.uiHandler.obtainMessage(0, process, total));
		callbackHandler.sendMessage(callbackHandler.obtainMessage(199, process, total));
	}

	@Override
	public final void onStatus(String status) {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(3, status));
	}

	@Override
	public final void onStateChange(int state) {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(4, state, 0));
	}
}
