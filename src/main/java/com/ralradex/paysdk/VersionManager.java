/*
 * Asks a remote service whether a newer core APK exists and, if one is offered, prompts the user
 * and prepares the download. checkForUpdate runs init in the background, and init posts the local
 * core APK's version code along with device, game and channel data. VersionCheckResponseHandler
 * passes the JSON reply to downloadPkgAndPatch, which stops early when the reply says up to date
 * or a matching new APK is already on disk. Otherwise it builds an ApkDownloadHandler for the
 * core, new and diff files and shows the update choice box.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.JsonUtil;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public final class VersionManager {

	/**
	 * Eagerly created singleton with no fields, so its instance methods act only on their
	 * arguments.
	 */
	private static VersionManager instance = new VersionManager();

	public static VersionManager getInstance() {
		return instance;
	}

	static final String coreApkPath = "jodoplay" + File.separator
			+ "jodoplay_core.apk";
	static final String newApkPath = "jodoplay" + File.separator
			+ "jodoplay_core_new.apk";
	static final String diffPkgPath = "jodoplay" + File.separator
			+ "jodoplay_core_diff.pkg";

	/**
	 * Joins a relative path to PathConfig's root; for example, coreApkPath becomes
	 * root/jodoplay/jodoplay_core.apk when the separator is "/".
	 */
	private static String resolvePath(Context context, String s) {
		return PathConfig.getRootDir(context) + File.separator + s;
	}

	public static void checkForUpdate(Context context) {
		MainThreadHelper.runInBackground(new VersionCheckRunnable(context));
	}

	private static String getVersionUrl(Context context) {
		String result = null;
		// A "vurl" debug config value, URL-decoded, replaces the default endpoint; a blank value
		// or a decoding error falls back to the default.
		String s = JodoDebugConfig.getDebugConfig(context, "vurl", null);
		String defaultURL = "https://sdkupdate.example/apkversion/check.do";
		if (!StringUtil.isBlank(s)) {
			LogUtil.e("url:" + s);
			try {
				result = URLDecoder.decode(s, "utf-8");

			} catch (Exception exception) {
				LogUtil.e(exception);
				result = defaultURL;
			}
		} else {
			result = defaultURL;
		}
		return result;
	}

	public final void init(Context context, UpdateResultCallback listener) {
		// The version code is 0 when the core APK is missing. Otherwise a "version_code" debug
		// config value takes priority, then the archive's own versionCode, then 0 if the archive
		// cannot be parsed. For example, an existing core with no override and versionCode 57
		// sends gameVc "57".
		int versionCode = 0;
		LogUtil.d("VersionManager.init 1");
		String s = resolvePath(context, coreApkPath);
		File file = new File(s);
		if (!file.exists()) {
			versionCode = 0;
		} else {
			String version = JodoDebugConfig.getDebugConfig(context,
					"version_code", null);
			if (!StringUtil.isBlank(version)) {
				versionCode = Integer.parseInt(version);
			} else {
				PackageInfo pi = context.getPackageManager()
						.getPackageArchiveInfo(s, PackageManager.GET_CONFIGURATIONS);
				if (pi == null) {
					versionCode = 0;
				} else {
					versionCode = pi.versionCode;
				}
			}
		}

		AsyncHttpClient asynchttpclient = new AsyncHttpClient();
		asynchttpclient.setTimeout(3000);
		// These headers go through toArray into a Header array below, so the list must hold only
		// Header objects.
		List list = ChannelInfoProvider.instance.getHeaders();

		String pkg = context.getPackageName();
		FingerInfo fingerInfo = FingerInfo.getFinger(context);

		RequestParams params = new RequestParams();
		params.put("push_uid", fingerInfo.getUid(context));
		params.put("gamePkg", pkg);
		params.put("gameVc", String.valueOf(versionCode));
		params.put("cpid", PaySdkConfig.instance.getCpidValue());
		params.put("gameid", PaySdkConfig.instance.getGameIdValue());
		params.put("channel",
				PaySdkConfig.instance.resolveChannel(
				context));

		LogUtil.d("VersionManager.init 2");

		Header[] headers = (Header[]) list.toArray(new Header[0]);
		LogUtil.d("VersionManager.init 3");
		LogUtil.d("VersionManager.init 4");
		LogUtil.d("VersionManager.init 5");

		VersionCheckResponseHandler versionCheckResponseHandler = new VersionCheckResponseHandler(
				this, context, listener);

		// The post is asynchronous, so init returns at once and the result arrives later through
		// VersionCheckResponseHandler.
		asynchttpclient.post(context, getVersionUrl(context), headers, params,
				"application/json", versionCheckResponseHandler);
		LogUtil.d("VersionManager.init 6");
	}

	static void downloadPkgAndPatch(Context context, JSONObject jsonobject,
			UpdateResultCallback listener) throws IOException {
		int flag;
		LogUtil.d("VersionManager.downloadPkgAndPatch 1");

		// A reply without isUpToDate is treated as out of date, and one without haveDiffPkg as
		// having a diff package.
		boolean isUpToDate = JsonUtil.getBoolean(jsonobject, "isUpToDate",
				false);
		boolean haveDiffPkg = JsonUtil.getBoolean(jsonobject, "haveDiffPkg",
				true);
		LogUtil.d("VersionManager.downloadPkgAndPatch 2");

		if (isUpToDate == true) {
			LogUtil.d("VersionManager.downloadPkgAndPatch 21");
			listener.onSuccess("already Up to date");
			return;
		}

		LogUtil.d("VersionManager.downloadPkgAndPatch 21");
		String host = JsonUtil.getString(jsonobject, "resAddress",
				"noResAddress");
		File oldApkFile = new File(resolvePath(context, coreApkPath));
		File newApkFile = new File(resolvePath(context, newApkPath));
		File tempFile = new File(resolvePath(context, diffPkgPath));
		// resMd5 is lowercased and compared with the MD5 of any new APK already on disk; a match
		// ends the flow as already updated, and a mismatch deletes that file.
		String md5Diff = JsonUtil.getString(jsonobject, "resMd5", "noResMd5")
				.toLowerCase();
		String crcDiff = JsonUtil.getString(jsonobject, "resCrc", "noResCrc")
				.toLowerCase();
		boolean needToCheck = JsonUtil.getBoolean(jsonobject, "needToCheck",
				true);
		int updateFlag = JsonUtil.getInt(jsonobject, "updateFlag", 0);
		if (newApkFile.exists() == true) {
			LogUtil.d("VersionManager.downloadPkgAndPatch 221");
			String curNewApkMd5 = SignUtil.md5File(newApkFile);

			LogUtil.d("VersionManager curNewApkMd5:" + curNewApkMd5);
			LogUtil.d("VersionManager md5NewApk:" + md5Diff);

			if (curNewApkMd5.equals(md5Diff) == true) {
				LogUtil.d("VersionManager.downloadPkgAndPatch 2211");
				listener.onSuccess("Already updated");
				return;
			} else {
				LogUtil.d("VersionManager.downloadPkgAndPatch 2212");
				newApkFile.delete();
			}
		}
		LogUtil.d("VersionManager.downloadPkgAndPatch 3");
		// updateFlag maps 1 to OPTIONAL_MODE, 2 to FORCED_MODE, and anything else, including a
		// missing flag, to DEFAULT_MODE; the raw value is still passed to ApkDownloadHandler.
		if (updateFlag == 1) {
			flag = UpdateMode.OPTIONAL_MODE;
		} else if (updateFlag == 2) {
			flag = UpdateMode.FORCED_MODE;
		} else {
			flag = UpdateMode.DEFAULT_MODE;
		}

		LogUtil.d("VersionManager.downloadPkgAndPatch 4");

		ApkDownloadHandler downloadHandler = new ApkDownloadHandler(host,
				oldApkFile, newApkFile, tempFile, md5Diff, crcDiff, needToCheck, updateFlag,
				haveDiffPkg, listener);
		// Nothing is downloaded here; UpdateChoiceHandler fetches resAddress only after the user
		// chooses, and the listener has not been called yet on this path.
		JodoPlayUpdateWindowActivity.popupUpdateChoiceBox(context,
				flag, new UpdateChoiceHandler(context, host, downloadHandler,
						listener));
		LogUtil.d("VersionManager.downloadPkgAndPatch 5");
	}
}
