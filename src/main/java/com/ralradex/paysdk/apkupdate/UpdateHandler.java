/*
 * Handles message 1 from DelayedUpdateStarter by reading the update settings from AddtionConfig
 * into a fresh config and choosing a flow. A forced download, or an open method, interrupts the
 * current page and shows the overlay dialog; an unforced download starts quietly in the
 * background.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.flow.UnzipHelper;

final class UpdateHandler extends Handler {
	final ApkUpdater owner;
	
	UpdateHandler(ApkUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 获取updconfig, 判空.跳至下一步
			Context context = (Context) msg.obj;
			// msg.obj is the context passed to DelayedUpdateStarter.onReady, and each message
			// replaces any earlier config.
			owner.config = new UpdateConfig();
			owner.config.displayUrl = AddtionConfig.getApkupdate_displayurl(context);
			owner.config.apkUrl = AddtionConfig.getApkupdate_apkurl(context);
			owner.config.updateMethod = AddtionConfig.getApkupdate_method(context);

			owner.config.forceUpdate = AddtionConfig.isApkupdate_force(context);

			// A blank display URL, APK URL or method stops here, leaving config set but acting on
			// nothing.
			if (StringUtil.isBlank(owner.config.displayUrl) || StringUtil.isBlank(owner.config.apkUrl) || StringUtil.isBlank(owner.config.updateMethod)) {
				LogUtil.d("AddtionTask null config");
				break;
			}

			if (owner.config == null || StringUtil.isBlank(owner.config.apkUrl)) {
				break;
			}
			
			if (UpdateConfig.downloadAction.equals(owner.config.updateMethod)) {
				if (owner.config.forceUpdate) {
					BaseActivity.doInterrupt();
					// 页面弹层
					UnzipHelper.cancel();
					owner.showUpdateDialog(context, owner.config, new ConfirmClickListener(owner, context), null);
				} else {
					// 直接下载
					if (owner.config.apkUrl.startsWith("https")) {
						owner.createDownloader(context, new RetryDownloadCallback(owner)).start();
					}
				}
			} else if (UpdateConfig.openAction.equals(owner.config.updateMethod)) {
				BaseActivity.doInterrupt();
				// 页面弹层
				UnzipHelper.cancel();
				owner.showUpdateDialog(context, owner.config, new OpenClickListener(owner), null);
			}
			// An updateMethod that matches neither action also ends here, with no effect.
			break;
		default:
			break;
		}
	}
}
