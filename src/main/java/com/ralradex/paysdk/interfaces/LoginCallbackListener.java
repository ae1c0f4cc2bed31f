/*
 * Reports the code together with gameUid and sessionToken in one call.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Login result of the login dialog. code 0 = logged in (gameUid, sessionToken).
 */
public interface LoginCallbackListener {
	void onLoginCallback(int code, String gameUid, String sessionToken);
}
