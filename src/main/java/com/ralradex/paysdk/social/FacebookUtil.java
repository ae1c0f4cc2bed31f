/*
 * login registers the callback on the shared CallbackManager before asking LoginManager for the
 * public_profile read permission, so the callback is in place when the result is dispatched;
 * logout only clears the Facebook login state.
 */
package com.ralradex.paysdk.social;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

import java.util.Arrays;

/**
 * Facebook sign-in for the login screen. The answer reaches the callback once the host activity
 * hands its onActivityResult to FacebookCallbackHelper.
 */
public final class FacebookUtil {

	public static void logout() {
		LoginManager.getInstance().logOut();
	}

	public static void login(Activity activity, FacebookCallback callback) {
		LoginManager.getInstance().registerCallback(FacebookCallbackHelper.getCallbackManager(), callback);
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
	}
}
