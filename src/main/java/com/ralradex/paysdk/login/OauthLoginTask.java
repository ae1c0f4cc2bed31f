/*
 * Login through a third-party identity: the four oauth fields are sent as string params, and the
 * same values seed the Account2 the session is written into, with results going only to the login
 * listener.
 */
package com.ralradex.paysdk.login;

import android.content.Context;

import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.http.jodohttp.JodoHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方登录: oauthType 1 visitor/Google, 2 Facebook, 4 LINE (Account2.OAUTHTYPE_*);
 * oauthExpire in seconds since 1970, 0 for none.
 */
public class OauthLoginTask extends UserCenterTask {

	final int oauthType;
	final String oauthId;
	final String oauthToken;
	final int oauthExpire;

	public OauthLoginTask(Context context, int oauthType, String oauthId, String oauthToken,
			int oauthExpire, LoginListener listener) {
		super(context, listener, null);
		this.oauthType = oauthType;
		this.oauthId = oauthId;
		this.oauthToken = oauthToken;
		this.oauthExpire = oauthExpire;
	}

	@Override
	String getUrl() {
		return JodoHttpUrl.USERCENTER_OAUTH_LOGIN;
	}

	@Override
	List<NameValuePair> getParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Numbers are sent as decimal text, for example oauthtype "2" and oauthexpire "0" when
		// there is no expiry.
		params.add(new BasicNameValuePair("oauthtype", String.valueOf(oauthType)));
		params.add(new BasicNameValuePair("oauthid", oauthId));
		params.add(new BasicNameValuePair("oauthtoken", oauthToken));
		params.add(new BasicNameValuePair("oauthexpire", String.valueOf(oauthExpire)));
		return params;
	}

	@Override
	Account2 newAccount() {
		Account2 account = new Account2(oauthId, oauthToken, oauthType);
		// The expiry is set on the account before UserCenterTask saves it, so it is stored with
		// the session.
		account.setOauthExpire(oauthExpire);
		return account;
	}
}
