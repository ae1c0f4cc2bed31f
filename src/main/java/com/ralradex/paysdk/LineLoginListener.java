/*
 * Handles the end of a LINE sign-in. On success it requests the profile and passes along the token
 * and expiry; any other status is reported to the dialog as a pre-login failure.
 */
package com.ralradex.paysdk;

import jp.line.android.sdk.LineSdkContextManager;
import jp.line.android.sdk.api.FutureStatus;
import jp.line.android.sdk.login.LineLoginFuture;
import jp.line.android.sdk.login.LineLoginFutureListener;

/**
 * LINE sign-in ended: on success the user's profile is asked for (LineProfileListener logs in with
 * its mid, oauth type 4).
 */
final class LineLoginListener implements LineLoginFutureListener {

	final JodoLoginDialog dialog;

	LineLoginListener(JodoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void loginComplete(LineLoginFuture future) {
		if (future.getStatus() == FutureStatus.SUCCESS) {
			LineSdkContextManager.getSdkContext().getApiClient().getMyProfile(
					new LineProfileListener(this, future.getAccessToken(), future.getExpire()));
		} else {
			// The failure text is "line-login-" followed by the status value.
			dialog.oauthPreLoginFailed("line-login-" + future.getStatus());
		}
	}
}
