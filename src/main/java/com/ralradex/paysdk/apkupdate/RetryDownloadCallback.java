/*
 * Listener for the background download used when the update is not forced. It ignores progress; on
 * success it pauses other SDK views and shows the update dialog with install and cancel actions,
 * and on failure it retries quietly.
 */
package com.ralradex.paysdk.apkupdate;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.download.TaskListener;
import com.ralradex.paysdk.flow.UnzipHelper;

final class RetryDownloadCallback implements TaskListener {
	final ApkUpdater owner;

	RetryDownloadCallback(ApkUpdater owner) {
		this.owner = owner;
	}

	/**
	 * 下载窗口消失
	 */
	@Override
	public final void onFinished() {
	}

	@Override
	public final void onStatus(String status) {

	}

	@Override
	public final void onStateChange(int newState) {

	}

	@Override
	public final void onProgress(int total, int current) {
	}

	@Override
	public final void onResult(int code) {
		owner.hideProgressView();
		
		if (code == 0) {
			
			// CancelClickListener undoes this removeView and pause if the user declines.
			BaseActivity.removeView();
			UnzipHelper.pause();
			owner.showUpdateDialog(owner.context, owner.config, new InstallClickListener(this), new CancelClickListener(this));
		} else {
			controlRetry(owner, this, code);
		}
		
	}
	
	
	private static final void controlRetry(final ApkUpdater owner,
			final TaskListener downloadListener, final int code) {
		owner.retryCount = owner.retryCount + 1;
		LogUtil.d("ExplictDownLoadCallback error code:" + code);
		// This sets mode 1 on the task that just failed; the next task built by createDownloader
		// takes its mode from downloadMode instead.
		owner.downloader.setDownloadMode(1);
		if (owner.retryCount < owner.maxRetries) {
			owner.createDownloader(owner.context, downloadListener).start();
		} 
	}

}
