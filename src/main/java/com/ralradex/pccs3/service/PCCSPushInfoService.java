/*
 * Reports this install's push identifiers to the server. startUpload gathers the client id,
 * installation id, package name and device uid into intent extras and starts the service.
 * onHandleIntent then runs on the IntentService worker thread, turns them into signed form
 * parameters and posts them with up to three attempts. Whether the upload succeeded is not used
 * afterwards.
 */
package com.ralradex.pccs3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.AVInstallation;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.store.ServerKey;
import com.ralradex.pccs3.PccsManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PCCSPushInfoService extends IntentService {
	public PCCSPushInfoService() {
		super("PCCSPushInfoService");
	}

	private static String emptyIfBlank(String s) {
		return StringUtil.isBlank(s) ? "" : s;
	}

	public static void startUpload(Context context) {
		Intent startIntent = new Intent(context, PCCSPushInfoService.class);
		startIntent.putExtra("isPushInfoIntent", true);
		startIntent.putExtra("client_id", PccsManager.getInstance().getClientId());
		startIntent.putExtra("installation_id", AVInstallation.getCurrentInstallation().getInstallationId());
		startIntent.putExtra("pn", context.getPackageName());
		startIntent.putExtra("puid", FingerInfo.getFinger(context).getUid(context));
		context.startService(startIntent);
	}

	/**
	 * Each attempt turns off the request's own dialog and retry, so only this loop sets the
	 * attempt count, and it stops at the first response equal to "success". For example, with
	 * retryTimes 3 and responses blank then "success", two requests go out and true is returned.
	 */
	private static boolean postPushInfo(Context context, List<NameValuePair> params, int retryTimes) {
		while (retryTimes != 0) {
			String s = HttpRequestBuilder.create(context, "http://pccs3.paysdk.example/pccs3/pushInfo.do", params, ServerKey.PCCS.getValue()).setShowDialog(false).setRetry(false)
					.execute();
			boolean isSuccess = StringUtil.isBlank(s) ? false : s.equals("success");
			if (isSuccess) {
				return isSuccess;
			}
			retryTimes--;
		}
		return false;
	}
	@Override
	protected void onHandleIntent(Intent startIntent) {
		// A missing flag defaults to true, so an intent without it still uploads.
		boolean isPushInfoIntent = startIntent.getBooleanExtra("isPushInfoIntent", true);
		if (isPushInfoIntent) {
			List<NameValuePair> pushInfoParams = new ArrayList<NameValuePair>();
			pushInfoParams.add(new BasicNameValuePair("client_id", emptyIfBlank(startIntent.getStringExtra("client_id"))));
			pushInfoParams.add(new BasicNameValuePair("installation_id", emptyIfBlank(startIntent.getStringExtra("installation_id"))));
			pushInfoParams.add(new BasicNameValuePair("pn", emptyIfBlank(startIntent.getStringExtra("pn"))));
			pushInfoParams.add(new BasicNameValuePair("puid", emptyIfBlank(startIntent.getStringExtra("puid"))));
			// The signed text joins the same blank-to-empty values as
			// client_id=…,installation_id=…,pn=…,puid=… in that order, with a fixed suffix
			// appended. It must stay in step with the four parameters added above.
			String sign = SignUtil.sign("client_id="+emptyIfBlank(startIntent.getStringExtra("client_id"))+",installation_id="+emptyIfBlank(startIntent.getStringExtra("installation_id"))+",pn="+emptyIfBlank(startIntent.getStringExtra("pn"))+",puid="+emptyIfBlank(startIntent.getStringExtra("puid"))+emptyIfBlank("YOUR_SIGN_SALT"));
			pushInfoParams.add(new BasicNameValuePair("sign", emptyIfBlank(sign)));
			postPushInfo(this, pushInfoParams, 3);
		}
	}
}
