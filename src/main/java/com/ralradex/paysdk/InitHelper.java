/*
 * Fetches the online config synchronously on the caller's thread. It builds the request parameters
 * from the SDK config, the package and the device's finger info, and posts them with no dialog and
 * no retry. The reply is parsed and re-serialized through JSONObject, so only a JSON object counts
 * as success. A null reply, JSON that is not an object, or any exception ends in onFailure.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 获取在线配置: asks the config service for the game's online config, on the calling thread.
 */
final class InitHelper {

	/** false once the CM check failed; the config service is told so */
	static boolean cmAvailable = true;

	/**
	 * onSuccess takes the fetched config (a JSON object), onFailure tells of a failed fetch.
	 */
	static void init(Context context, ResultCallback callback) {
		// Stays null on every failure path, and the callbacks run after the try block, so exactly
		// one of them fires and an exception thrown by a callback is not mistaken for a failed
		// fetch.
		String config = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("cpid", PaySdkConfig.instance.getCpidValue()));
			params.add(new BasicNameValuePair("gameid", PaySdkConfig.instance.getGameIdValue()));
			params.add(new BasicNameValuePair("channel", PaySdkConfig.instance.resolveChannel(context)));
			params.add(new BasicNameValuePair("gamePkg", context.getPackageName()));
			params.add(new BasicNameValuePair("gameVc", "" + PackageUtil.getVersionCode(context)));
			params.add(new BasicNameValuePair("push_uid", FingerInfo.getFinger(context).getUid(context)));
			// cmAvailable is read on every call, so a failed check that has already cleared it
			// sends "0" from then on.
			params.add(new BasicNameValuePair("cm", cmAvailable ? "1" : "0"));
			String ret = HttpRequestBuilder.create(context, "https://configservice.sdkvendor.example/sdkconfig/online.do",
					params, ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).execute();
			LogUtil.d("InitHelper.init ret:" + ret);
			if (ret != null) {
				config = new JSONObject(ret).toString();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		if (config != null) {
			callback.onSuccess(config);
		} else {
			callback.onFailure();
		}
	}
}
