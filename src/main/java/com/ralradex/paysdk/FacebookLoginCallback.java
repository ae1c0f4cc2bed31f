/*
 * Receives the Facebook login result for the login dialog. Cancel and error each report a
 * pre-login failure, while success hands the current access token to an asynchronous Graph "me"
 * request, and FacebookGraphMeCallback continues the flow from there.
 */
package com.ralradex.paysdk;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;

final class FacebookLoginCallback implements
		FacebookCallback {

	final JodoLoginDialog dialog;

	FacebookLoginCallback(JodoLoginDialog dialog) {
		this.dialog = dialog;

	}

	@Override
	public final void onCancel() {
		dialog.oauthPreLoginFailed("fa login cancel");
	}

	@Override
	public final void onError(FacebookException facebookexception) {
		dialog.oauthPreLoginFailed(facebookexception.toString());
	}

	@Override
	public final void onSuccess(Object obj) {

		final AccessToken accessToken = AccessToken
				.getCurrentAccessToken();
		// The success payload is ignored; if there is no current token, the cached profile is
		// cleared and the login fails with a localized message.
		if (accessToken == null) {
			Profile.setCurrentProfile(null);
			dialog.oauthPreLoginFailed(dialog
					.getStringByName("jodoplay_get_fackbook_account_message_failed"));
		} else {
			Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(),
					new FacebookGraphMeCallback(this, accessToken));
		}

	}

}
