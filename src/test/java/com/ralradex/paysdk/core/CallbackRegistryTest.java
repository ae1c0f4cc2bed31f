package com.ralradex.paysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.command.ConsumeGiftCommand;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.interfaces.FacebookGiftListener;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.store.InitCache;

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

		CallbackRegistry.resetLogin();
		assertFalse(CallbackRegistry.isLogin());
	}

	@Test
	public void resultsReachTheGameListeners() {
		InitCache.setCallback(new InitCallbackListener() {
			public void onInitSuccess() {
				calls.add("init");
			}
		});
		CallbackRegistry.setOrderCallbackListener(new OrderCallbackListener() {
			public void onOrderCallback(String orderId, int code, String msg) {
				calls.add("order " + orderId + " " + code + " " + msg);
			}
		});
		CallbackRegistry.setFacebookGiftListener(new FacebookGiftListener() {
			public void onGiftConsumed(String cpGiftId, String message) {
				calls.add("gift " + cpGiftId + " " + message);
			}
		});

		CallbackRegistry.notifyInitSuccess(RuntimeEnvironment.getApplication());
		CallbackRegistry.notifyResult("cp1", 3, "noError");
		BridgeResponse br = BridgeResponse.create().setContext(RuntimeEnvironment.getApplication());
		br.setArgs("{\"cpGiftId\":\"g7\",\"message\":\"thanks\"}");
		new ConsumeGiftCommand().invoke(br);

		assertEquals("[init, order cp1 3 noError, gift g7 thanks]", calls.toString());
		assertTrue(CallbackRegistry.isPayResultCheckEnabled());
	}
}
