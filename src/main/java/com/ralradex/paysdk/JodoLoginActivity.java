/*
 * Hosts the account-switch command on itself and passes activity results on to Facebook's
 * handling.
 */
package com.ralradex.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralradex.paysdk.command.CommandManager;
import com.ralradex.paysdk.command.InvokeParam;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

/**
 * 登录Activity (show_login_activity, change_account_activity): shows the login dialog on itself.
 * change_account_view, started here, reports to the game's LoginWithActivityCallbackListener and
 * finishes this activity once logged in. Facebook's sign-in answers here.
 */
public class JodoLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The command gets this activity as its context, so the login view is shown over it; the
		// activity sets no layout of its own.
		CommandManager.getInstance().invoke(CommandManager.COMMAND_CHANGE_ACCOUNT_VIEW,
				InvokeParam.Create().setContext(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result goes to FacebookCallbackHelper after the super call, so a Facebook sign-in
		// started from here gets its result back.
		FacebookCallbackHelper.dispatchActivityResult(this, requestCode, resultCode, data);
	}
}
