/*
 * Login by name and password: both are sent as the params name and psw, and the same pair starts
 * the Account2 that the session is written into.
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
 * 账号密码登录
 */
public class AccountLoginTask extends UserCenterTask {

	final String name;
	final String psw;

	public AccountLoginTask(Context context, String name, String psw, LoginListener listener) {
		this(context, name, psw, listener, null);
	}

	/**
	 * Package-private so that AccountRegisterTask can pass a register listener together with a
	 * null login listener; the public constructor always passes null for the register listener.
	 */
	AccountLoginTask(Context context, String name, String psw, LoginListener loginListener,
			RegisterListener registerListener) {
		super(context, loginListener, registerListener);
		this.name = name;
		this.psw = psw;
	}

	@Override
	String getUrl() {
		return JodoHttpUrl.USERCENTER_LOGIN;
	}

	@Override
	List<NameValuePair> getParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("psw", psw));
		return params;
	}

	@Override
	Account2 newAccount() {
		return new Account2(name, psw);
	}
}
