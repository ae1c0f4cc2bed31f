/*
 * Runs the check and the unzip on whatever thread executes it and reports only through the
 * listener. The CRC test must pass before any file is written.
 */
package com.ralradex.paysdk.download;

import com.ralradex.common.helper.UnzipProgressListener;
import com.ralradex.common.helper.ZipUtil;
import com.ralradex.common.util.LogUtil;

import java.io.File;

/**
 * Checks the downloaded zip against the server's CRC32, then unzips it. The listener hears
 * onProgress(total, done) per entry and onResult: 0 done, 5 check error, 99 unzip error.
 */
final class UnzipTask implements Runnable {
	final String zipPath;
	final String unzipDir;
	final TaskListener listener;
	private String storageFolder;
	private String md5;

	UnzipTask(String zipPath, String unzipDir, TaskListener listener) {
		this.zipPath = zipPath;
		this.unzipDir = unzipDir;
		this.listener = listener;
	}

	final void setStorageFolder(String storageFolder) {
		this.storageFolder = storageFolder;
	}

	final void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public final void run() {
		try {
			if (!FileChecksum.checkCrc(zipPath, md5)) {
				listener.onResult(5);
				return;
			}
			// The unzipDir given to the constructor wins; storageFolder is used only when unzipDir
			// is null.
			String dir = unzipDir != null ? unzipDir : storageFolder;
			// 下载的是新包, 覆盖已有文件
			ZipUtil.unzip(new File(zipPath), dir, true, new UnzipProgressListener() {
				@Override
				public void onProgress(int progress, int max) {
					// The unzip helper reports (progress, max), so the arguments are swapped here
					// to give the listener (total, done).
					listener.onProgress(max, progress);
				}
			});
			listener.onResult(0);
		} catch (Exception e) {
			LogUtil.e(e);
			// Any exception ends here as 99, including one thrown by the listener while it handles
			// 0.
			listener.onResult(99);
		}
	}
}
