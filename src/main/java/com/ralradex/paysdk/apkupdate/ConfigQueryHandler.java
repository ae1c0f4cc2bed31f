/*
 * Handles the asynchronous config response. On success it decodes the body with the platform
 * default charset, logs it and passes it to refreshConfigs. On failure it only prints the stack
 * trace, so the config stays not ready.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class ConfigQueryHandler extends AsyncHttpResponseHandler {

	final Context context;

	ConfigQueryHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String res = new String(responseBody);
		LogUtil.e("onSuccess res=" + res);

		AddtionConfig.refreshConfigs(context, res);

	}

}
