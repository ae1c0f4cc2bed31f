/*
 * Sends one points-task action to the user-center endpoint on a background worker. Callers use the
 * static start method, which puts a package name and an action type into an intent. The
 * IntentService then runs onHandleIntent on its worker thread, one intent at a time. That method
 * builds identifying headers from the device fingerprint and host package, adds form fields from
 * the current account, and posts them once with no dialog and no retry.
 */
package com.ralradex.paysdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralradex.common.helper.StringCodec;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends a points task action of the given type for the current account
 * to the user center.
 *
 */
public class JPointSM_Service extends IntentService {

	private String serverUrl = null;

	public JPointSM_Service() {
		super("JPointSM_Service");
	}

	/**
	 * type must be zero or more, because onHandleIntent treats a missing or negative value as a
	 * no-op.
	 */
	public static void start(Context context, String pkgName, int type) {
		Intent intent = new Intent(context, JPointSM_Service.class);
		intent.putExtra("pkgName", pkgName);
		intent.putExtra("type", type);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only the started-service path is used; returning null means clients cannot bind.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Set here so the URL is in place before the first intent is handled.
		serverUrl = "https://account.paysdk.example/usercenter/tasklist";
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		LogUtil.d("JPointSM_Service.onHandleIntent 1");

		String pkgName = intent.getStringExtra("pkgName");
		// -1 is the default when the extra is absent, so an intent with no type takes the early
		// return.
		int type = intent.getIntExtra("type", -1);
		if (type < 0) {
			LogUtil.d("JPointSM_Service.onHandleIntent 11");
			return;
		} else {
			LogUtil.d("JPointSM_Service.onHandleIntent 2");
		}

		// Add headers.
		final List<Header> standardHeaders = new ArrayList<Header>();
		FingerInfo finger = FingerInfo.getFinger(this);
		String jodoUid = finger.getUid(this);
		String pkg = getPackageName();
		// The string concatenation turns the host package's integer version code into the shell-vc
		// header value.
		String vc = ""
				+ PackageUtil
						.getPackageInfo(this, pkg).versionCode;
		String uinfo = StringCodec.encode(finger
				.toJson().getBytes());
		standardHeaders.add(new BasicHeader("from", "paysdk"));
		standardHeaders.add(new BasicHeader("paysdk-uid", jodoUid));
		standardHeaders.add(new BasicHeader("paysdk-uinfo", uinfo));
		standardHeaders.add(new BasicHeader("paysdk-api-version", "3.0.0.52"));
		standardHeaders.add(new BasicHeader("paysdk-game-pkg", pkg));
		// The game version code header is fixed at 1 and the game version name is left empty,
		// while the shell headers carry the host package's real name, version code and channel.
		standardHeaders.add(new BasicHeader("paysdk-game-vc", Integer
				.toString(1)));
		standardHeaders.add(new BasicHeader("paysdk-game-vn", ""));
		standardHeaders.add(new BasicHeader("paysdk-shell-pkg", pkg));
		standardHeaders.add(new BasicHeader("paysdk-shell-vc", vc));
		final String channel = PaySdkConfig.instance
				.resolveChannel(this);
		standardHeaders.add(new BasicHeader("paysdk-shell-channel", channel));

		// Add data.
		List<NameValuePair> standardData = new ArrayList<NameValuePair>();
		standardData.add(new BasicNameValuePair("action", "doaction"));
		standardData.add(new BasicNameValuePair("type", String.valueOf(type)));
		Account2 acc = JodoAccountManager.getInstance(this)
				.getCurrentAccount();
		String gameuid = acc.getGameUid();
		String sessiontoken = acc.getSessionToken();

		LogUtil.d("JPointSM_Service.onHandleIntent 3");

		// Nothing is sent unless the account has both a game uid and a session token and a package
		// name was passed in.
		if (TextUtils.isEmpty(gameuid) || TextUtils.isEmpty(sessiontoken) || TextUtils.isEmpty(pkgName)) {
			LogUtil.e("gameuid or sessiontoken or pkgName is empty");
			return ; // gameuid, sessiontoken or pkgName is empty.
		}

		LogUtil.d("JPointSM_Service.onHandleIntent 4");
		standardData.add(new BasicNameValuePair("param", pkgName));
		standardData.add(new BasicNameValuePair("gameuid", gameuid));
		standardData.add(new BasicNameValuePair("sessiontoken", sessiontoken));

		HttpRequestBuilder.create(this, serverUrl,
						standardData, standardHeaders).setShowDialog(false).setRetry(false)
				.execute();

		LogUtil.d("JPointSM_Service.onHandleIntent 7");
	}
}
