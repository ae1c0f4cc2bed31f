/*
 * Subclasses supply the URL, the POST params and the starting account. start() runs run() on a
 * background thread, which sends the request without a dialog or retry, parses it with
 * ApiResponse, and posts exactly one callback to the main thread. Which listener hears the result
 * is fixed at construction: a non-null register listener takes every result, otherwise the login
 * listener does.
 */
package com.ralradex.paysdk.login;

import android.content.Context;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.ChannelInfoProvider;
import com.ralradex.paysdk.http.request.HttpRequestBuilder;
import com.ralradex.paysdk.response.ApiResponse;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * One request to the user center, sent off the main thread. A session in the answer
 * (data: gameuid, sessiontoken, loginname, nickname) is kept on the account, which is saved and
 * becomes the current account; the result goes, on the main thread, to the login listener of a
 * login or the register listener of a register. A refused login whose answer names a page
 * (data.url) is a forbidden account.
 */
abstract class UserCenterTask implements Runnable {

	final Context context;
	final LoginListener loginListener;
	final RegisterListener registerListener;

	/**
	 * Exactly one listener is expected: register tasks pass a null login listener and login tasks
	 * a null register listener; run() tests registerListener first and calls loginListener without
	 * a null check.
	 */
	UserCenterTask(Context context, LoginListener loginListener, RegisterListener registerListener) {
		this.context = context;
		this.loginListener = loginListener;
		this.registerListener = registerListener;
	}

	/**
	 * Returns at once; the result arrives later through a listener on the main thread.
	 */
	public void start() {
		MainThreadHelper.runInBackground(this);
	}

	abstract String getUrl();

	abstract List<NameValuePair> getParams();

	/** The account the session belongs to, before the answer is read into it. */
	abstract Account2 newAccount();

	@Override
	public final void run() {
		// -1 and the localised login-failed text stand for "no answer"; they are kept when execute
		// returns null or throws before parsing.
		int code = -1;
		String msg = ResourceUtil.getString(context, "jodoplay_login_failed", "");
		JSONObject data = null;
		Account2 account = null;
		try {
			String ret = HttpRequestBuilder.create(context, getUrl(), getParams(),
					ChannelInfoProvider.instance.getHeaders()).setShowDialog(false).setRetry(false).execute();
			if (ret != null) {
				ApiResponse response = ApiResponse.parse(ret);
				code = response.getStatus().getCode();
				msg = response.getStatus().getMessage();
				data = response.getData();
				// Only code 0 builds an account. gameuid and sessiontoken are required, since
				// getString throws on a missing key and that lands in the catch. loginname falls
				// back to the account's own name, and nickname to org.json's empty-string default.
				if (code == 0) {
					account = newAccount();
					account.setGameUid(data.getString("gameuid"));
					account.setSessionToken(data.getString("sessiontoken"));
					account.setLoginName(data.optString("loginname", account.getLoginName()));
					account.setNickName(data.optString("nickname"));
					account.setLastLoginTime(System.currentTimeMillis());
					// The account is saved before it becomes current; if saveAccount throws,
					// setCurrentAccount is skipped and the catch reports a failure.
					JodoAccountManager am = JodoAccountManager.getInstance(context);
					am.saveAccount(context, account);
					am.setCurrentAccount(account);
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
			// Any failure after the account was built discards it, so listeners never receive a
			// half-filled account.
			account = null;
		}
		final Account2 result = account;
		// A 0 code without an account means reading data failed, so it is reported as -1 rather
		// than as a success code; for example, an answer with code 0 but no gameuid reaches
		// onLoginFailed(-1, the server's msg).
		final int resultCode = code == 0 ? -1 : code;
		final String resultMsg = msg;
		final JSONObject resultData = data;
		MainThreadHelper.post(new Runnable() {
			@Override
			public void run() {
				// ApiResponse turns a missing data block into an empty object, so resultData is
				// null only when no answer was parsed, and url is then empty.
				String url = resultData == null ? "" : resultData.optString("url");
				if (registerListener != null) {
					if (result != null) {
						registerListener.onRegisterSuccess(result);
					} else {
						registerListener.onRegisterFailed(resultCode, resultMsg);
					}
				} else if (result != null) {
					loginListener.onLoginSuccess(result);
				} else if (url.length() > 0) {
					loginListener.onLoginForbidden(url);
				} else {
					loginListener.onLoginFailed(resultCode, resultMsg);
				}
			}
		});
	}
}
