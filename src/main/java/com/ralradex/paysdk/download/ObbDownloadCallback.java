/*
 * Runs once AddtionConfig has its configuration ready. It reads the OBB url and md5 into the
 * manager's DownloadTask and starts the manager's DownloadWorker. A blank url is reported as
 * result 6. The worker starts only for urls ending in the zip suffix, and only while the manager
 * is not cancelled.
 */
package com.ralradex.paysdk.download;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.apkupdate.AddtionConfig;
import com.ralradex.paysdk.apkupdate.ConfigCallback;

final class ObbDownloadCallback implements ConfigCallback {

	final ObbUnzipManager owner;

	ObbDownloadCallback(ObbUnzipManager obbUnzipManager) {
		this.owner = obbUnzipManager;
	}

	@Override
	public final void onReady(Context context) {
		LogUtil.d("AddtionTask StartDownLoad");
		String url = AddtionConfig.getObb_url(context);

		if (StringUtil.isBlank(url)) {
			// Result 6 reaches DownloadListener, which sends code 101 with 6 to the caller and
			// marks the manager cancelled.
			owner.downloader.getListener().onResult(6);
			return;
		}

		owner.downloader.setUrl(url);
		owner.downloader.setMd5(AddtionConfig.getObb_md5(context));

		// A url without the zip suffix starts nothing and reports no result.
		if (!StringUtil.isBlank(owner.downloader.getUrl())
				&& owner.downloader.getUrl().endsWith(owner.zipSuffix)) {
			if (owner.cancelled) {
				return;
			}

			// DownloadWorker.start later replaces this save path with the Downloads directory.
			owner.downloader.setSavePath("DownloadManager");
			owner.downloadWorker.start();
		}
	}
}
