/*
 * Keeps the remote update settings (APK download and display URLs, update method, a force flag,
 * and OBB URL and MD5) in a private SharedPreferences file. The getters fall back to the static
 * field values when nothing has been stored. runOn runs a callback at once when the config is
 * ready; otherwise it queues the callback and starts an asynchronous GET. ConfigQueryHandler
 * passes the response body to refreshConfigs, which writes every non-final static field from the
 * JSON, marks the config ready and runs the queued callbacks. A failed request never marks the
 * config ready, so callbacks stay queued and each later runOn sends another query.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.ralradex.common.IPublic;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.JsonUtil;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/** 其他配置 */
public class AddtionConfig implements IPublic {
	/** 配置文件名称 */
	static final String CONFIG_TAG = "jodoAddtionConfig";

	// 以下默认值如有改动，请去掉final
	static String apkupdate_apkurl = "";
	static String apkupdate_displayurl="";
	static String apkupdate_method = "";
	static boolean apkupdate_force = false;
	static String obb_url = "";
	static String obb_md5 = "";
	
	/** 更新请求 */
	private static void Query(Context context) {
		// The query is skipped once the config is ready; its timeout is 3000 ms, three seconds.
		boolean ready = ConfigCallbackQueue.ready;
		if (!ready) {
			final String url = "https://configservice.sdkvendor.example/sdkupdate/android.do";
			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(3000);
			final RequestParams params = getQueryRequestParams(context);
			client.get(url, params, new ConfigQueryHandler(context));
		}
	}

	/**
	 * Each getter reads the preference whose key equals the field name, as written by
	 * refreshConfigs.
	 */
	public static String getApkupdate_apkurl(final Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, "apkupdate_apkurl", apkupdate_apkurl);
	}

	public static String getApkupdate_displayurl(final Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, "apkupdate_displayurl", apkupdate_displayurl);
	}

	public static String getApkupdate_method(final Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, "apkupdate_method", apkupdate_method);
	}

	public static String getObb_md5(final Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, "obb_md5", obb_md5);
	}

	public static String getObb_url(final Context context) {
		return PrefsHelper.getString(context, CONFIG_TAG, "obb_url", obb_url);
	}

	private static RequestParams getQueryRequestParams(final Context context) {
		final String packageName = context.getPackageName();
		FingerInfo info = FingerInfo.getFinger(context);
		final RequestParams params = new RequestParams();
		final PackageInfo packageInfo = PackageUtil.getPackageInfo(context, packageName);
		// versionCode is sent as text, for example 42 becomes "42".
		final String gameVc = "" + packageInfo.versionCode;
		params.put("push_uid", info.getUid(context));
		params.put("gamePkg", packageName);
		params.put("cpid", PaySdkConfig.instance.getCpidValue());
		params.put("gameid", PaySdkConfig.instance.getGameIdValue());
		params.put("channel", PaySdkConfig.instance.resolveChannel(context)); // 渠道id
		params.put("gameVc", gameVc);// 游戏包版本号
		return params;
	}

	public static boolean isApkupdate_force(final Context context) {
		return PrefsHelper.getBoolean(context, CONFIG_TAG, "apkupdate_force", apkupdate_force);
	}

	/** 刷新配置 */
	public static void refreshConfigs(final Context context, final String content) {
		boolean ready = ConfigCallbackQueue.ready;
		// Once ready, the stored values are kept and only waiting callbacks are run.
		if (ready) {
			ConfigCallbackQueue.runPending(context);
		} else {
			// Fields are found by reflection, so a new non-final static field of type String, int,
			// boolean or long is stored automatically; final fields such as CONFIG_TAG are skipped
			// and other types are ignored.
			Field[] fields = AddtionConfig.class.getDeclaredFields();
			SharedPreferences prefs = context.getSharedPreferences(AddtionConfig.CONFIG_TAG, Context.MODE_PRIVATE);
			JSONObject obj;
			try {
				obj = new JSONObject(content);
			} catch (Exception e) {
				LogUtil.d("AddtionConfig not json");
				// A body that is not valid JSON becomes an empty object, so every field stores its
				// static default.
				obj = new JSONObject();
			}
			String stringType = String.class.getName();
			String intType = int.class.getName();
			String longType = long.class.getName();
			String booleanType = boolean.class.getName();
			SharedPreferences.Editor editor = prefs.edit();
			for (Field f : fields) {
				int modifier = f.getModifiers();
				boolean isFinal = Modifier.isFinal(modifier);
				if (isFinal) {
					continue;
				}
				String typeName = f.getType().getName();
				String fieldName = f.getName();
				if (stringType.equals(typeName)) {
					try {
						// The static field's current value is passed to JsonUtil as the fallback
						// when the key is absent.
						String defaultV = (String) f.get(null);
						String currentV = JsonUtil.getString(obj, f.getName(), defaultV);
						editor.putString(fieldName, currentV);
					} catch (IllegalAccessException e) {
						LogUtil.e(e);
					} catch (IllegalArgumentException e) {
						LogUtil.e(e);
					}
				} else if (intType.equals(typeName)) {
					try {
						int defaultV = f.getInt(null);
						int currentV = JsonUtil.getInt(obj, f.getName(), defaultV);
						editor.putInt(fieldName, currentV);
					} catch (IllegalAccessException e) {
						LogUtil.e(e);
					} catch (IllegalArgumentException e) {
						LogUtil.e(e);
					}
				} else if (booleanType.equals(typeName)) {
					try {
						boolean defaultV = f.getBoolean(null);
						boolean currentV = JsonUtil.getBoolean(obj, f.getName(), defaultV);
						editor.putBoolean(fieldName, currentV);
					} catch (IllegalAccessException e) {
						LogUtil.e(e);
					} catch (IllegalArgumentException e) {
						LogUtil.e(e);
					}
				} else if (longType.equals(typeName)) {
					try {
						// Unlike the other types, a long falls back to its previously saved
						// preference, so a missing key keeps the earlier stored value.
						long savedV = prefs.getLong(fieldName, f.getLong(null));
						long currentV = JsonUtil.getLong(obj, f.getName(), savedV);
						editor.putLong(fieldName, currentV);
					} catch (IllegalAccessException e) {
						LogUtil.e(e);
					} catch (IllegalArgumentException e) {
						LogUtil.e(e);
					}
				}
			}
			// commit writes synchronously, so callbacks run below see the new values.
			editor.commit();
			ConfigCallbackQueue.ready = true;
			ConfigCallbackQueue.runPending(context);
		}
	}

	public static void runOn(final Context context, ConfigCallback callback) {
		boolean ready = ConfigCallbackQueue.ready;
		if (ready) {
			// A ready config runs the callback immediately on the caller's thread.
			callback.onReady(context);
		} else {
			// Each call made before the config is ready queues its callback and starts its own
			// request.
			ConfigCallbackQueue.enqueue(callback);
			Query(context);
		}
	}

}
