package com.ralradex.paysdk.login;

import android.content.Context;

import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.http.jodohttp.JodoHttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户名密码注册
 */
public class AccountRegisterTask extends UserCenterTask {

	final String name;
	final String psw;

	public AccountRegisterTask(Context context, String name, String psw, RegisterListener listener) {
		super(context, null, listener);
		this.name = name;
		this.psw = psw;
	}

	@Override
	String getUrl() {
		return JodoHttpUrl.USERCENTER_REGISTER;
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
