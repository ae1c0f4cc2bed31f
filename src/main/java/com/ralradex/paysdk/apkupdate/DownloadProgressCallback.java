/*
 * Listener for the download started from the forced-update dialog. It shows and hides the progress
 * view and updates the bar. On success it opens the system installer or the security settings; on
 * failure it retries through createDownloader, with itself as the listener again.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ralradex.common.helper.ToastUtil;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.download.TaskListener;

import java.io.File;

final class DownloadProgressCallback implements TaskListener {
	final ApkUpdater owner;

	DownloadProgressCallback(ApkUpdater owner) {
		this.owner = owner;
	}

	/**
	 * 下载窗口消失
	 */
	@Override
	public final void onFinished() {
		owner.hideProgressView();
	}

	/**
	 * 下载状态变更回调, 本实现中不做过多的状态显示
	 */
	@Override
	public final void onStatus(String status) {
		// Repeated status calls change nothing once the view is shown, because showProgressView
		// checks progressShown.
		owner.showProgressView();
	}

	@Override
	public final void onStateChange(int newState) {

	}

	@Override
	public final void onProgress(int total, int current) {
		if (owner.progressVisible) {
			// Example: total 2000 and current 500 give 25. Dividing as a double avoids integer
			// division truncating the ratio to 0 before it is scaled.
			owner.progress = (int) (current / (double) total * 100);
			owner.progressBar.setProgress(owner.progress);
			owner.progressText.setText("NewApk Download: " + owner.progress + "%");
		}
	}

	@Override
	public final void onResult(int code) {
	    owner.hideProgressView();
		// Code 0 means success; any other code counts as a failed attempt.
		if (code == 0) {
		    
			File localFile = new File(owner.downloader.getFilePath());
			if (!localFile.exists()) {
				ToastUtil.show("apk下载错误", owner.context);
			} else {
				// 是否允许安装非市场来源的应用
				boolean allowed = true;
				// The non-market install setting is read from System, Secure or Global depending
				// on the SDK level. A missing value defaults to 0, which counts as not allowed.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUPCAKE) {
					if (Settings.System.getInt(owner.context.getContentResolver(), "install_non_market_apps", 0) != 1) {
						allowed = false;
					}
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (Settings.Secure.getInt(owner.context.getContentResolver(), "install_non_market_apps", 0) != 1) {
						allowed = false;
					}
				} else if (Settings.Global.getInt(owner.context.getContentResolver(), "install_non_market_apps", 0) != 1) {
					allowed = false;
				}
	       
				if (!allowed) {
			        ToastUtil.show(ResourceUtil.getString(owner.context, "jodoplay_nomaket_tips", ""), owner.context);
			        Intent i = new Intent();
			        i.setAction(Settings.ACTION_SECURITY_SETTINGS);
			        owner.context.startActivity(i);
			    }else{
	            	Intent i = new Intent();
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setAction(Intent.ACTION_VIEW);
					i.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
					owner.context.startActivity(i);
			    }
			}
		} else {
            // 下载失败, 重试下载
			owner.retryCount++;
			LogUtil.d("ExplictDownLoadCallback error code:" + code);
			ToastUtil.show("DownLoad Error Please Try Later",owner.context);
			// The retry reuses this callback, so progress and the final result keep arriving here.
			// Returning early keeps updating true while the retry runs.
			if(owner.retryCount < owner.maxRetries){
				owner.createDownloader(owner.context, this).start();
				// 重试中仍在更新
				return;
			} 
		}
		
		// Reached after success, after a missing file, or after the last failed attempt, so the
		// confirm button accepts taps again.
		owner.updating = false;
	}

}
