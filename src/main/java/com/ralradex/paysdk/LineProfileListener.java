/*
 * Completes LINE login for the dialog once the profile request finishes. A successful profile with
 * a mid calls oauthLogin with 4, the mid and the token and expiry captured at construction; every
 * other status reports a pre-login failure.
 */
package com.ralradex.paysdk;

import android.text.TextUtils;

import jp.line.android.sdk.api.ApiRequestFuture;
import jp.line.android.sdk.api.ApiRequestFutureListener;
import jp.line.android.sdk.model.Profile;

final class LineProfileListener  implements
		ApiRequestFutureListener {

	final LineLoginListener owner;
	final String accessToken;
	final int expire;
	
	
	LineProfileListener(LineLoginListener lineLoginListener, String accessToken, int expire) {
		owner = lineLoginListener;
		this.accessToken = accessToken;
		this.expire = expire;
	}

	public final void requestComplete(ApiRequestFuture apirequestfuture) {
		switch (apirequestfuture.getStatus()) {
		case SUCCESS:
			Profile profile = (Profile) apirequestfuture
					.getResponseObject();
			// A successful response still counts as a failure when mid is empty or null.
			if(TextUtils.isEmpty(profile.mid)){
				owner.dialog.oauthPreLoginFailed("line-mid-Error");
			}else{
				owner.dialog.oauthLogin(4, profile.mid,
						accessToken, expire);
			}
			
			break;

		default:
			owner.dialog.oauthPreLoginFailed("line-getMyProfile-Error");
			break;
		}
	}
}
