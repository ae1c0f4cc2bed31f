/*
 * Acts on the user's answer to the update prompt. Both update choices fetch the stored URL with a
 * new AsyncHttpClient using a 3000 ms timeout and the shared ApkDownloadHandler, and they differ
 * only in the silent flag. Choosing later reports success to the update callback without
 * downloading anything.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;

final class UpdateChoiceHandler  implements
		UpdateChoiceCallback {

	final Context context;
	final String url;
	final ApkDownloadHandler downloader;
	final UpdateResultCallback callback;

	UpdateChoiceHandler(Context context, String url,
			ApkDownloadHandler downloadHandler, UpdateResultCallback listener) {
		this.context = context;
		this.url = url;
		downloader = downloadHandler;
		callback = listener;
	}

	public final void onSilence() {
		LogUtil.d("VersionManager onSilence");
		AsyncHttpClient asynchttpclient = new AsyncHttpClient();
		asynchttpclient.setTimeout(3000);
		asynchttpclient.get(context, url, downloader.setContext(
				context).setSilent(true));
	}

	public final void onUpdateLater() {
		// Choosing later counts as success, which matches UpdateResultCallback's meaning that the
		// flow moved on.
		callback.onSuccess("update later");
	}

	public final void onUpdateNow() {
		LogUtil.d("VersionManager onRightNow");
		AsyncHttpClient asynchttpclient = new AsyncHttpClient();
		asynchttpclient.setTimeout(3000);
		asynchttpclient.get(context, url, downloader.setContext(
				context).setSilent(false));
	}
}
