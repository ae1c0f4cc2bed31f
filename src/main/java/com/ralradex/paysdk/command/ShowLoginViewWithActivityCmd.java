package com.ralradex.paysdk.command;

import android.app.Activity;
import android.content.Intent;

import com.ralradex.paysdk.JodoLoginActivity;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;

/**
 * <pre>
 * 功能概述:
 * 通过 JodoLoginActivity 显示登录界面
 * </pre>
 */
public class ShowLoginViewWithActivityCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {

		// params[0] must be a LoginWithActivityCallbackListener, and the context must be an
		// Activity because it is cast and kept in CallbackRegistry. There is no main-thread or
		// initialization check here.
		LoginWithActivityCallbackListener loginCallbackListener = (LoginWithActivityCallbackListener) param.getParams()[0];

		// 登录返回的回调
		CallbackRegistry.setLoginWithActivityCallbackListener(loginCallbackListener);
		CallbackRegistry.activity = (Activity) param.getContext();

		Intent intent = new Intent();
		intent.setClass(param.getContext(), JodoLoginActivity.class);
		param.getContext().startActivity(intent);
	}

	@Override
	public Object returnValue(String funcName, Object... args) {

		if (funcName.equals("isLogin")) {
			return CallbackRegistry.isLogin();
		}

		return null;
	}

}
