/*
 * Reports that a game role has loaded. launch packs the user, server and role details into an
 * intent and starts this IntentService. onHandleIntent, running on the service's worker thread,
 * adds device, package, version and SDK config values and posts everything to the logon statistics
 * endpoint. The outcome goes to CallbackRegistry: dispatchRoleLoaded on a non-null reply, or
 * dispatchRoleLoadFailed when an exception is caught.
 */
package com.ralradex.paysdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoleLoadedService extends IntentService
{

	public RoleLoadedService()
	{
		super("RoleLoadedService");
	}

	/**
	 * The extras use the keys "uid", "server_id", "server_name", "role_name" and "role_level", the
	 * same names onHandleIntent reads back.
	 */
	public static void launch(Context context, String uid, String server_id, String server_name,
			String role_name, int role_level)
	{
		Intent intent = new Intent(context, RoleLoadedService.class);
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("server_id", server_id);
		bundle.putString("server_name", server_name);
		bundle.putString("role_name", role_name);
		bundle.putInt("role_level", role_level);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		LogUtil.d("RoleLoadedService.onHandleIntent 1");
		// Headers come from ChannelInfoProvider and are passed to the request unchanged.
		List headers = ChannelInfoProvider.instance.getHeaders();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		FingerInfo finger = FingerInfo.getFinger(this);
		String packageName = getPackageName();
		// The version code is sent as a decimal string; for example, 42 becomes "42".
		String versionCode = "" + PackageUtil.getPackageInfo(this, packageName).versionCode;
		params.add(new BasicNameValuePair("push_uid", finger.getUid(this)));
		params.add(new BasicNameValuePair("gamePkg", packageName));
		params.add(new BasicNameValuePair("gameVc", versionCode));
		params.add(new BasicNameValuePair("cpid", PaySdkConfig.instance.getCpidValue()));
		params.add(new BasicNameValuePair("gameid", PaySdkConfig.instance.getGameIdValue()));
		params.add(new BasicNameValuePair("channel", PaySdkConfig.instance.resolveChannel(this)));
		params.add(new BasicNameValuePair("uid", intent.getStringExtra("uid")));
		params.add(new BasicNameValuePair("serverid", intent.getStringExtra("server_id")));
		params.add(new BasicNameValuePair("servername", intent.getStringExtra("server_name")));
		params.add(new BasicNameValuePair("rolename", intent.getStringExtra("role_name")));
		// A missing level is sent as "0"; missing string extras are sent as null values.
		params.add(new BasicNameValuePair("rolelevel", Integer.toString(intent.getIntExtra("role_level", 0))));
		LogUtil.d("RoleLoadedService.onHandleIntent 2");
		// Only the request and the check on its result sit inside the try; a failure while
		// gathering the values above is not reported to CallbackRegistry.
		try
		{
			LogUtil.d("RoleLoadedService.onHandleIntent 21");
			// No progress dialog and no retry, so a single failed attempt ends in
			// dispatchRoleLoadFailed.
			Object result = HttpRequestBuilder.create(this, "https://gstat.example/gamestat/logonstat", params, headers)
					.setShowDialog(false).setRetry(false).execute();
			LogUtil.i("onGameBeginResult, " + result);
			// the request helper answers null when the call failed
			if (result == null) {
				throw new Exception("http call error");
			}
			CallbackRegistry.dispatchRoleLoaded();
		} catch (Exception exception)
		{
			exception.printStackTrace();
			// Any caught exception, including the one thrown for a null reply, is reported with
			// the same "http call error" text.
			CallbackRegistry.dispatchRoleLoadFailed("http call error");
		}
		LogUtil.d("RoleLoadedService.onHandleIntent 3");
	}
}
