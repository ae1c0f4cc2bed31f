/*
 * UserCenterTask calls these for logins: success with the saved account, failure with a code and
 * text, or forbidden with the page URL from data.url.
 */
package com.ralradex.paysdk.login;

import com.ralradex.paysdk.account.Account2;

/**
 * Told, on the main thread, how a login request ended (AccountLoginTask, OauthLoginTask).
 */
public interface LoginListener {

	void onLoginSuccess(Account2 account);

	/**
	 * @param code the server's state code (1008: the oauth token expired), -1 when no answer came
	 */
	void onLoginFailed(int code, String msg);

	void onLoginFailed(int code, int subCode, String msg);

	/**
	 * The account may not log in; url is the page that tells why.
	 */
	void onLoginForbidden(String url);
}
