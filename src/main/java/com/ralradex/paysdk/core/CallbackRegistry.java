/*
 * Static registry shared by the command classes and their tasks: each command stores its listener
 * in one slot, a later set replaces the earlier one, and the dispatch methods pass a result on
 * only when a listener is present, dropping it otherwise. It also keeps the login flag and the
 * game's step; nothing here is synchronized, and every method is static.
 */
package com.ralradex.paysdk.core;

import android.app.Activity;
import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.interfaces.BindFbCallbackListener;
import com.ralradex.paysdk.interfaces.CMCallbackListener;
import com.ralradex.paysdk.interfaces.CheckFbBindCallbackListener;
import com.ralradex.paysdk.interfaces.FaceBookLikeCallbaskListener;
import com.ralradex.paysdk.interfaces.FaceBookShareCallbaskListener;
import com.ralradex.paysdk.interfaces.FacebookGiftListener;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.paysdk.store.InitCache;
import com.ralradex.paysdk.webviews.WebViewCallback;

/**
 * Keeps the listeners the game hands in with its commands and the SDK state they depend on (login,
 * step), and passes each result on to the listener that waits for it.
 */
public class CallbackRegistry {

	/**
	 * The application context, set by ContextHolder.init when the SDK is initialized.
	 */
	public static Context appContext;

	/**
	 * The game activity that asked for the login activity (show_login_activity).
	 */
	public static Activity activity;

	/**
	 * Set to true only by dispatchLoginSuccess and cleared only by resetLogin; isLogin reads it.
	 */
	private static boolean loginCompleted = false;

	/**
	 * Written by setStep and read only in onRoleLoaded's log line.
	 */
	private static int step = 0;

	private static LoginCallbackListener loginCallbackListener;

	private static LoginWithActivityCallbackListener loginWithActivityCallbackListener;

	/**
	 * True when the activity login listener was registered after the dialog login listener, so
	 * that the login result goes to the one the game registered last.
	 */
	private static boolean loginWithActivity = false;

	private static OrderCallbackListener orderCallbackListener;

	private static RoleLoadedCallbackListener roleLoadedCallbackListener;

	private static FacebookGiftListener facebookGiftListener;

	private static FaceBookLikeCallbaskListener faceBookLikeCallbackListener;

	private static FaceBookShareCallbaskListener faceBookShareCallbackListener;

	private static BindFbCallbackListener bindCallback;

	private static CheckFbBindCallbackListener fbBindCallback;

	private static CMCallbackListener cmCallback;

	private static WebViewCallback webViewCallback;

	public static void setLoginCallbackListener(LoginCallbackListener listener) {
		loginCallbackListener = listener;
		// Registering the dialog listener clears the flag, e.g. activity then dialog registration
		// sends the next login result to the dialog listener.
		loginWithActivity = false;
	}

	public static void setLoginWithActivityCallbackListener(LoginWithActivityCallbackListener listener) {
		loginWithActivityCallbackListener = listener;
		// Does not clear loginCallbackListener; that one is still used if this listener is null.
		loginWithActivity = true;
	}

	public static LoginWithActivityCallbackListener getLoginWithActivityCallbackListener() {
		return loginWithActivityCallbackListener;
	}

	public static void setOrderCallbackListener(OrderCallbackListener listener) {
		orderCallbackListener = listener;
	}

	public static void setRoleLoadedCallbackListener(RoleLoadedCallbackListener listener) {
		roleLoadedCallbackListener = listener;
	}

	public static void setFacebookGiftListener(FacebookGiftListener listener) {
		facebookGiftListener = listener;
	}

	public static void setFaceBookLikeCallbackListener(FaceBookLikeCallbaskListener listener) {
		faceBookLikeCallbackListener = listener;
	}

	public static FaceBookLikeCallbaskListener getFaceBookLikeCallbackListener() {
		return faceBookLikeCallbackListener;
	}

	public static void setFaceBookShareCallbackListener(FaceBookShareCallbaskListener listener) {
		faceBookShareCallbackListener = listener;
	}

	public static FaceBookShareCallbaskListener getFaceBookShareCallbackListener() {
		return faceBookShareCallbackListener;
	}

	public static void setBindCallback(BindFbCallbackListener listener) {
		bindCallback = listener;
	}

	public static BindFbCallbackListener getBindCallback() {
		return bindCallback;
	}

	public static void setFbBindCallback(CheckFbBindCallbackListener listener) {
		fbBindCallback = listener;
	}

	public static CheckFbBindCallbackListener getFbBindCallback() {
		return fbBindCallback;
	}

	public static void setCMCallback(CMCallbackListener listener) {
		cmCallback = listener;
	}

	public static CMCallbackListener getCMCallback() {
		return cmCallback;
	}

	public static void setWebViewCallback(WebViewCallback callback) {
		webViewCallback = callback;
	}

	public static WebViewCallback getWebViewCallback() {
		return webViewCallback;
	}

	public static boolean isLogin() {
		return loginCompleted;
	}

	/**
	 * Marks the login done and tells the login listener the game registered last: code 0 with the
	 * account's game uid and session token.
	 */
	public static void dispatchLoginSuccess(Context context, Account2 account, boolean autoLogin) {
		LogUtil.d("CallbackRegistry.dispatchLoginSuccess autoLogin:" + autoLogin);
		// Set before either listener runs, so a listener that calls isLogin in its callback
		// already sees true; it is set even when no listener exists.
		loginCompleted = true;
		// If the flag is set but the activity listener is null, the result falls through to the
		// dialog listener; account is read only when some listener exists.
		if (loginWithActivity && loginWithActivityCallbackListener != null) {
			loginWithActivityCallbackListener.onLoginCallback(0, account.getGameUid(), account.getSessionToken());
		} else if (loginCallbackListener != null) {
			loginCallbackListener.onLoginCallback(0, account.getGameUid(), account.getSessionToken());
		}
	}

	public static void resetLogin() {
		loginCompleted = false;
	}

	/**
	 * Order result to the game's order listener: 3 = paid, 5 = failed.
	 */
	public static void notifyResult(String cpOrderId, int code, String msg) {
		LogUtil.d("CallbackRegistry.notifyResult " + cpOrderId + " " + code + " " + msg);
		// With no order listener the result is only logged.
		if (orderCallbackListener != null) {
			orderCallbackListener.onOrderCallback(cpOrderId, code, msg);
		}
	}

	/**
	 * A pay result is only worth checking while a game's order listener waits for it.
	 */
	public static boolean isPayResultCheckEnabled() {
		// Passing null to setOrderCallbackListener turns this off again.
		return orderCallbackListener != null;
	}

	public static void notifyInitSuccess(Context context) {
		// The init listener lives in InitCache, set by sdk_init, not in this registry; without one
		// nothing happens.
		InitCallbackListener listener = InitCache.getCallback();
		if (listener != null) {
			listener.onInitSuccess();
		}
	}

	/**
	 * Records how far the game got: 1 = SDK initialized, 3 = role loaded.
	 */
	public static void setStep(Context context, int step) {
		LogUtil.d("CallbackRegistry.setStep " + step);
		// Qualified by the class name because the parameter shadows the static field.
		CallbackRegistry.step = step;
	}

	/**
	 * The role is stored and its report is on its way; the report's result comes through
	 * dispatchRoleLoaded / dispatchRoleLoadFailed.
	 */
	public static void onRoleLoaded() {
		// Only logs; the listener is reached later through dispatchRoleLoaded or
		// dispatchRoleLoadFailed.
		LogUtil.d("CallbackRegistry.onRoleLoaded step:" + step);
	}

	public static void dispatchRoleLoaded() {
		// Both role results are dropped when no role listener is registered.
		if (roleLoadedCallbackListener != null) {
			roleLoadedCallbackListener.onRoleLoaded();
		}
	}

	public static void dispatchRoleLoadFailed(String msg) {
		if (roleLoadedCallbackListener != null) {
			roleLoadedCallbackListener.onRoleLoadFailed(msg);
		}
	}

	public static void onGiftConsumed(String cpGiftId, String msg) {
		// A consumed gift is dropped when no gift listener is registered.
		if (facebookGiftListener != null) {
			facebookGiftListener.onGiftConsumed(cpGiftId, msg);
		}
	}

	/**
	 * The region code sent to the SDK's web pages. Nothing sets a region, so it is 0.
	 */
	public static int getGlobalCode(Context context) {
		return 0;
	}
}
