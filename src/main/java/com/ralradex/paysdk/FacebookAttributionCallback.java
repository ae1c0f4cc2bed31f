/*
 * Logs the result of an attribution request made for AppsflyerAttributionListener; both outcomes
 * only write a debug line, using "null" when the message is empty or null.
 */
package com.ralradex.paysdk;

import android.text.TextUtils;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.flow.UpdateCheckCallback;

final class FacebookAttributionCallback implements UpdateCheckCallback {

	final AppsflyerAttributionListener owner;

	FacebookAttributionCallback(AppsflyerAttributionListener appsflyerattributionlistener) {
		owner = appsflyerattributionlistener;
	}

	public final void onFailure(String s) {
		if (!TextUtils.isEmpty(s))
			LogUtil.d("fbattr-onFail:" + s);
		else
			LogUtil.d("fbattr-onFail:null");

	}

	public final void onSuccess(String s) {
		if (!TextUtils.isEmpty(s))
			LogUtil.d("fbattr-onSuccess::" + s);
		else
			LogUtil.d("fbattr-onSuccess:null");
	}
}
