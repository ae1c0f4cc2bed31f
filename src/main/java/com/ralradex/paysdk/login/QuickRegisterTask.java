/*
 * Registers with a password alone; the result goes only to the register listener.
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
 * 快速注册: only the password is sent, the server gives the account name (data.loginname).
 */
public class QuickRegisterTask extends UserCenterTask {

	final String psw;

	public QuickRegisterTask(Context context, String psw, RegisterListener listener) {
		super(context, null, listener);
		this.psw = psw;
	}

	@Override
	String getUrl() {
		return JodoHttpUrl.USERCENTER_QUICK_REGISTER;
	}

	@Override
	List<NameValuePair> getParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("psw", psw));
		return params;
	}

	@Override
	Account2 newAccount() {
		// The account starts without a name, and UserCenterTask sets it from data.loginname; when
		// the answer lacks that key, the fallback is this null name.
		return new Account2(null, psw);
	}
}
