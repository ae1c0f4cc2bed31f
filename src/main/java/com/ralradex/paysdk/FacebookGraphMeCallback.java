/*
 * Finishes a Facebook sign-in once the user's profile is read. Success logs in through the dialog;
 * failure reports a pre-login failure with the exception's text.
 */
package com.ralradex.paysdk;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.internal.Utility;

import org.json.JSONObject;

/**
 * The Facebook user's "me" after sign-in: logs in with the Facebook id and token (oauth type 2).
 */
final class FacebookGraphMeCallback implements
		Utility.GraphMeRequestWithCacheCallback {

	final FacebookLoginCallback owner;
	final AccessToken token;

	FacebookGraphMeCallback(FacebookLoginCallback owner, AccessToken token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	public final void onSuccess(JSONObject me) {
		// Expiry is sent in whole seconds: a token expiring at 1700000000123 ms gives 1700000000;
		// if "id" is missing, optString sends an empty string.
		owner.dialog.oauthLogin(2, me.optString("id"), token.getToken(),
				(int) (token.getExpires().getTime() / 1000));
	}

	@Override
	public final void onFailure(FacebookException e) {
		owner.dialog.oauthPreLoginFailed(e.toString());
	}
}
