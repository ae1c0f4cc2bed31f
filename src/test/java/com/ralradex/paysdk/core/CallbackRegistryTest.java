package com.ralradex.paysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {

	private final List<String> calls = new ArrayList<String>();

	@Test
	public void loginResultGoesToTheListenerRegisteredLast() {
		Context ctx = RuntimeEnvironment.getApplication();
		Account2 account = new Account2();
		account.setGameUid("uid1");
		account.setSessionToken("tok1");
		LoginCallbackListener dialog = new LoginCallbackListener() {
			public void onLoginCallback(int code, String uid, String token) {
				calls.add("dialog " + code + " " + uid + " " + token);
			}
		};
		LoginWithActivityCallbackListener activity = new LoginWithActivityCallbackListener() {
			public void onLoginCallback(int code, String uid, String token) {
				calls.add("activity " + code + " " + uid + " " + token);
			}
		};

		CallbackRegistry.setLoginCallbackListener(dialog);
		CallbackRegistry.setLoginWithActivityCallbackListener(activity);
		CallbackRegistry.dispatchLoginSuccess(ctx, account, false);
		assertTrue(CallbackRegistry.isLogin());
		CallbackRegistry.setLoginCallbackListener(dialog);
		CallbackRegistry.dispatchLoginSuccess(ctx, account, true);
		assertEquals("[activity 0 uid1 tok1, dialog 0 uid1 tok1]", calls.toString());
	}
}
