/*
 * Runs a timed auto-login for the current saved account. The countdown lives on a main-looper
 * handler: initView draws the title and posts AutoLoginStartTask after one second, and
 * sendInterval queues message 5 one second later. mInterval holds the seconds shown, and mIsCancel
 * is set when the user switches accounts. login picks a password or oauth login from the account
 * type. Success posts AutoLoginCloseTask; a failed login leads to the login dialog, and a
 * forbidden login leads to a web page.
 */
package com.ralradex.paysdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.login.AccountLoginTask;
import com.ralradex.paysdk.login.LoginListener;
import com.ralradex.paysdk.login.OauthLoginTask;

/**
 * 自动登录界面: counts down, then logs in with the current saved account. "Switch account"
 * stops the countdown and opens the login dialog, as does a failed login.
 */
public class JodoAutoLoginActivity extends BaseActivity implements View.OnClickListener, LoginListener {

	/**
	 * Bound to the main looper, so tasks posted from the login callbacks still touch views on the
	 * UI thread.
	 */
	Handler mHandler = new AutoLoginHandler(this, Looper.getMainLooper());
	boolean mIsCancel = false;
	/**
	 * Starting count in seconds; the first title shows 3.
	 */
	int mInterval = 3;
	TextView mTitle;
	Button mChangeBtn;

	@Override
	public void initView() {
		try {
			setContentLayout(ResourceUtil.getIdentifier(getContext(), "layout",
					"jodoplay_layout_auto_login"));
			View contentView = getMainView();
			mTitle = (TextView) contentView.findViewById(ResourceUtil.getIdentifier(
					getContext(), "id", "jodoplay_auto_login_title"));
			mChangeBtn = (Button) contentView.findViewById(ResourceUtil.getIdentifier(
					getContext(), "id", "jodoplay_auto_login_change"));
			mChangeBtn.setOnClickListener(this);
			renderTitle(mInterval);
			mHandler.postDelayed(new AutoLoginStartTask(this), 1000);
		} catch (Throwable th) {
			LogUtil.e(th);
		}
	}

	void renderTitle(int secondsLeft) {
		Account2 account = JodoAccountManager.getInstance(getContext()).getCurrentAccount();
		// The localized format receives the nickname first and the seconds left second, so the
		// string resource must take its arguments in that order.
		mTitle.setText(String.format(getStringByName("jodoplay_auto_login_countdown"),
				account.getNickName(), secondsLeft));
	}

	void sendInterval() {
		mHandler.sendEmptyMessageDelayed(5, 1000);
	}

	void login() {
		Account2 account = JodoAccountManager.getInstance(getContext()).getCurrentAccount();
		showLoadingView(true, getStringByName("jodoplay_network_communicating"));
		// Password accounts resend the stored login name and password; all others replay the
		// stored oauth type, id, token and expiry.
		if (account.isPasswordLogin()) {
			new AccountLoginTask(getContext(), account.getLoginName(),
					account.getLoginPassword(), this).start();
		} else {
			new OauthLoginTask(getContext(), account.getOauthType(), account.getOauthId(),
					account.getOauthToken(), account.getOauthExpire(), this).start();
		}
	}

	void closeView() {
		Finish();
	}

	private void showLoginDialog() {
		Finish();
		PopupWindow(getContext(), JodoLoginDialog.class);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mChangeBtn)) {
			mIsCancel = true;
			showLoginDialog();
		}
	}

	@Override
	public void onLoginSuccess(Account2 account) {
		mHandler.post(new AutoLoginCloseTask(this));
	}

	@Override
	public void onLoginFailed(int code, String msg) {
		toast(msg);
		showLoginDialog();
	}

	@Override
	public void onLoginFailed(int code, int subCode, String msg) {
		showLoginDialog();
	}

	@Override
	public void onLoginForbidden(String url) {
		showLoadingView(false, null);
		JodoWebviewActivity.openWebPage(getContext(), url, 3993, true,
				new LoginFailedCallback(this));
	}
}
