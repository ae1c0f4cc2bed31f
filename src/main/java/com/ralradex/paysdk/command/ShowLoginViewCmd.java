/*
 * Shows the login UI, or reports the current account at once when someone is already logged in.
 * invoke posts itself to the main thread when needed and shows a toast if PayLauncher is not
 * initialized yet. It then asks its own returnValue whether a login exists. With no login, it may
 * run AccountCleaner, registers the login listener in CallbackRegistry, and pops up either the
 * auto-login activity or the login dialog, based on the saved account and the config. Any
 * Throwable on this path is logged and swallowed.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ralradex.common.helper.AccountCleaner;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoAutoLoginActivity;
import com.ralradex.paysdk.JodoLoginDialog;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.flow.PayLauncher;

/**
 * <pre>
 * 功能概述:
 * 显示登录界面（已登录时直接回调当前账号）
 * </pre>
 */
public class ShowLoginViewCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {

		if (!MainThreadHelper.isMainThread()) {
			Log.e("jodo", "showLoginView required run on mainThread");
			MainThreadHelper.post(new ShowLoginViewInvokeTask(this, param));
			return;
		}

		if (!PayLauncher.initFinished) { // 初始化未完成
			Toast.makeText(param.getContext(), com.ralradex.common.helper.ResourceUtil.getString(param.getContext(), "jodoplay_init_fail_with_login", ""),
					Toast.LENGTH_SHORT).show();
			return;
		}

		LogUtil.d("ShowLoginViewCmd.invoke 1");
		Context ctx = param.getContext();
		LoginCallbackListener loginCallbackListener = (LoginCallbackListener) param.getParams()[0];
		LogUtil.d("ShowLoginViewCmd.invoke 2");
		try {
			LogUtil.d("ShowLoginViewCmd.invoke 21");
			// 判断当前有没有登录账号
			boolean isLogin = (Boolean) returnValue("isLogin", ctx);
			if (isLogin) {// 已经登录过
				LogUtil.d("ShowLoginViewCmd.invoke21");
				JodoAccountManager accountManager = JodoAccountManager.getInstance(ctx);
				Account2 account = accountManager.getCurrentAccount();
				// When already logged in, the listener gets code 0 with the current account's game
				// uid and session token, and no UI is shown.
				loginCallbackListener.onLoginCallback(0, account.getGameUid(), account.getSessionToken());
				LogUtil.d("ShowLoginViewCmd.invoke22");
				return;
			}

			LogUtil.d("ShowLoginViewCmd.invoke3");
			// 显示登录界面前,调用account清理工具,注销缓存信息
			if (PrefsHelper.getBoolean(ctx, "ctk", "got", false)) {
				LogUtil.d("ShowLoginViewCmd.invoke31");
				AccountCleaner.start(ctx, null, false);
			}
			LogUtil.d("ShowLoginViewCmd.invoke4");

			// 登录返回的回调
			CallbackRegistry.setLoginCallbackListener(loginCallbackListener);
			if (ctx == null) {
				LogUtil.e("传入 context 参数错误，请检查context是否为空");
				return;
			}
			LogUtil.d("ShowLoginViewCmd.invoke5");
			Account2 ac2 = JodoAccountManager.getInstance(ctx).getCurrentAccount();

			// The dialog is shown when it already exists or there is no saved account. Returning
			// here also keeps ac2 non-null for the checks below.
			if (BaseActivity.hasExist(JodoLoginDialog.class) || ac2 == null) {
				LogUtil.d("ShowLoginViewCmd.invoke51");
				// 显示登录dialog
				BaseActivity.PopupWindow(ctx, JodoLoginDialog.class);
				return;
			}

			LogUtil.d("ShowLoginViewCmd.invoke6");
			// Auto-login needs both the config switch and at least one of the four login kinds on
			// the saved account. Otherwise control falls through to the login dialog.
			if (JodoConfig.getEnabledAutoLogin(ctx)
					&& (ac2.isPasswordLogin() || ac2.isFacebookLoginValid() || ac2.isType1OauthValid() || ac2.isType4OauthValid())) {

				BaseActivity.PopupWindow(ctx, JodoAutoLoginActivity.class, "showLoginView");
				return;
			}

			// 显示登录dialog
			BaseActivity.PopupWindow(ctx, JodoLoginDialog.class);
			LogUtil.d("ShowLoginViewCmd.invoke 22");

		} catch (Throwable tr) {
			LogUtil.e(tr);
		}
		LogUtil.d("ShowLoginViewCmd.invoke 3");
	}

	/**
	 * Returns null for any name other than "isLogin".
	 */
	@Override
	public Object returnValue(String funcName, Object... args) {

		if (funcName.equals("isLogin")) {
			return CallbackRegistry.isLogin();
		}

		return null;
	}

}
