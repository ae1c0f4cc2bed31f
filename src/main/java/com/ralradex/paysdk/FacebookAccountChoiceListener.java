/*
 * Maps a tap in the Facebook account chooser to an action. The action is one of three: log in with
 * the stored Facebook id, token and expiry as oauth type 2; start a fresh Facebook sign-in; or
 * open the privacy policy page. isBind decides which item layout the index refers to, so the same
 * index can mean different things.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralradex.paysdk.social.FacebookUtil;

/**
 * The Facebook login chooser: with a stored Facebook account [0] log in as it, [1] another
 * Facebook account, [2] the privacy policy; without one [0] a Facebook account, [1] the policy.
 */
final class FacebookAccountChoiceListener implements DialogInterface.OnClickListener {

	static final String PRIVACY_POLICY_URL = "http://policy.sdk-vendor.example/privacy.html";

	final JodoLoginDialog dialog;
	final boolean isBind;
	final String oauthId;
	final String oauthToken;
	final Integer oauthExpire;

	FacebookAccountChoiceListener(JodoLoginDialog dialog, boolean isBind, String oauthId,
			String oauthToken, Integer oauthExpire) {
		this.dialog = dialog;
		this.isBind = isBind;
		this.oauthId = oauthId;
		this.oauthToken = oauthToken;
		this.oauthExpire = oauthExpire;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		if (isBind) {
			if (which == 0) {
				dialog.oauthLogin(2, oauthId, oauthToken, oauthExpire);
			} else if (which == 1) {
				newAccount();
			} else {
				// Every index other than 0 and 1 opens the policy; the callback for when the page
				// closes is given this listener.
				JodoWebviewActivity.openWebPage(dialog.getContext(), PRIVACY_POLICY_URL,
						3993, true, new PolicyClosedWithAccountCallback(this));
			}
		} else {
			if (which == 0) {
				newAccount();
			} else {
				JodoWebviewActivity.openWebPage(dialog.getContext(), PRIVACY_POLICY_URL,
						3993, true, new PolicyClosedNoAccountCallback(this));
			}
		}
	}

	/**
	 * The current Facebook session is ended before the new login starts, so the new sign-in does
	 * not reuse it; the dialog's context is cast to Activity, so the dialog must be built on one.
	 */
	private void newAccount() {
		FacebookUtil.logout();
		FacebookUtil.login((Activity) dialog.getContext(), dialog.newFacebookCallback);
	}
}
