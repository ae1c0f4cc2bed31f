/*
 * Receives the unzip task's events and relays them. View updates go to the manager's uiHandler,
 * and results and progress (code 200) go to the caller's handler. Success reports code 101 with 0
 * and ends view display. A CRC error deletes the saved file and restarts the download with one
 * thread.
 */
package com.ralradex.paysdk.download;

import android.os.Handler;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;

import java.io.File;

final class UnzipListener implements TaskListener {

	final ObbUnzipManager owner;
	Handler callbackHandler;

	UnzipListener(ObbUnzipManager obbUnzipManager, Handler handler) {
		this.owner = obbUnzipManager;
		this.callbackHandler = handler;
	}

	@Override
	public final void onFinished() {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(2));
	}

	@Override
	public final void onResult(int result) {
		owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(2));

		switch (result) {
		case 0:
			LogUtil.d("SUCCEED");
			callbackHandler.sendMessage(callbackHandler.obtainMessage(101,
					0, 0));
			// Marking the manager cancelled keeps showFloatView from bringing the view back.
			owner.cancelled = true;
			break;

		case 6:
			LogUtil.d("URL_ERROR");
			callbackHandler.sendMessage(callbackHandler.obtainMessage(101,
					6, 0));
			break;

		case 5:
			LogUtil.d("CRC32_ERRER");
			PrefsHelper.putBoolean(owner.context, "CHECK_ERRER", true);
			// Deletes the downloaded path, then builds a fresh DownloadWorker with one thread;
			// each further CRC failure downloads again.
			File f = new File(owner.downloader.getSavePath());

			if (f.exists()) {
				f.delete();
			}

			owner.downloader.setThreads(1);
			owner.startAddonDownload(owner.context);
			break;

		default:
			break;
		}
	}

	@Override
	public final void onProgress(int total, int process) {
		LogUtil.d("Unziping...total=" + total + "process" + process);

		// With a custom activity the float view is left alone, but the caller still receives code
		// 200.
		if (!owner.useCustomActivity) {
			// Process then total, matching UnzipMessageHandler, which divides arg1 by arg2.
			owner.uiHandler.sendMessage(owner.uiHandler.obtainMessage(1,
					process, total));
		}
		callbackHandler.sendMessage(callbackHandler.obtainMessage(200, process, total));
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
