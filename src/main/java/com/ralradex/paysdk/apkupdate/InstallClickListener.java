/*
 * Install action of the dialog shown after a background download. It checks that the latest
 * downloaded file exists, then checks the non-market install setting, and either opens the
 * security settings with a tip or hands the file to the system installer.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.ralradex.common.helper.ToastUtil;
import com.ralradex.common.helper.ResourceUtil;

import java.io.File;

final class InstallClickListener implements View.OnClickListener {
	final RetryDownloadCallback owner;
	InstallClickListener(RetryDownloadCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ApkUpdater apk = owner.owner;
		// The path comes from the most recent DownloadTask, so after retries it is the last
		// attempt's file.
		File localFile = new File(apk.downloader.getFilePath());
		if (!localFile.exists()) {
			ToastUtil.show("apk下载错误", apk.context);
			return;
		}

		// 是否允许安装非市场来源的应用
		boolean allowed = true;
		// The setting is read from System, Secure or Global depending on the SDK level; a missing
		// value reads as 0, so installing is treated as not allowed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.CUPCAKE) {
			if (Settings.System.getInt(apk.context.getContentResolver(), "install_non_market_apps", 0) != 1) {
				allowed = false;
			}
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (Settings.Secure.getInt(apk.context.getContentResolver(), "install_non_market_apps", 0) != 1) {
				allowed = false;
			}
		} else if (Settings.Global.getInt(apk.context.getContentResolver(), "install_non_market_apps", 0) != 1) {
			allowed = false;
		}
       
		if (!allowed) {
	        ToastUtil.show(ResourceUtil.getString(apk.context, "jodoplay_nomaket_tips", ""), apk.context);
	        Intent i = new Intent();
	        i.setAction(Settings.ACTION_SECURITY_SETTINGS);
	        apk.context.startActivity(i);
	    }else{
        	Intent i = new Intent();
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
			apk.context.startActivity(i);
	    }
	}
}
