/*
 * Only the URL differs from a login; because the register listener is set and the login listener
 * is null, the result goes to the onRegister callbacks.
 */
package com.ralradex.paysdk.login;

import android.content.Context;

import com.ralradex.paysdk.http.jodohttp.JodoHttpUrl;

/**
 * 用户名密码注册: the login's name and password, sent to the register URL.
 */
public class AccountRegisterTask extends AccountLoginTask {

	public AccountRegisterTask(Context context, String name, String psw, RegisterListener listener) {
		super(context, name, psw, null, listener);
	}

	@Override
	String getUrl() {
		return JodoHttpUrl.USERCENTER_REGISTER;
	}
}
