/*
 * Click listener that hands the owner's configured apk URL to the system as a view intent, so a
 * browser or store app opens it.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 更新方式为 open 时: 打开 apk 地址 (下载页或应用市场)
 */
final class OpenClickListener implements View.OnClickListener {
	final ApkUpdater owner;

	OpenClickListener(ApkUpdater owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.config.apkUrl));
		// owner.context need not be an Activity, and starting an activity from another context
		// without this flag throws.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(i);
	}
}
