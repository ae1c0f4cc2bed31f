/*
 * Same method shape as LoginCallbackListener, but a separate type used for the activity-based
 * login.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Login result when the login is shown in JodoLoginActivity. code 0 = logged in (gameUid,
 * sessionToken).
 */
public interface LoginWithActivityCallbackListener {
	void onLoginCallback(int code, String gameUid, String sessionToken);
}
