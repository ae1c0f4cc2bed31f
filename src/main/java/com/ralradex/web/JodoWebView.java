/*
 * A WebView configured for a chat page, with a JavaScript bridge named "myAndroid" that hands the
 * page a snapshot of device, game and account values. The constructor sets up settings and the
 * WebClient, then fills WebParams once. JsBridge getters read those values later, so anything that
 * changes after construction is not seen by the page. The constructor also makes sure
 * WebCommandManager is initialized, so script commands sent through the bridge can run. callClose
 * and callReconnect call functions defined by the loaded page, and destroyView tears the view down
 * at most once.
 */
package com.ralradex.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.model.FingerInfo;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.config.PaySdkConfig;
import com.ralradex.paysdk.livechat.LiveChatManager;
import com.ralradex.paysdk.core.CallbackRegistry;

public final class JodoWebView extends WebView {
	Context context;
	String currentUrl = "";
	boolean ready = false;
	boolean destroyed = false;
	WebListener listener;
	WebParams params;
	WebViewDatabase webViewDatabase;

	public JodoWebView(Context context, WebListener listener) {
		// The superclass gets the application context, but the caller's context is kept in the
		// field. Later code needs that caller's context: WebCommandManager.init uses it, and so do
		// ScriptTask and changeToLeanCloud.
		super(context.getApplicationContext());
		this.context = context;
		this.listener = listener;

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setSaveFormData(true);
		settings.setSavePassword(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		settings.setSupportZoom(true);
		settings.setSupportMultipleWindows(true);

		setLongClickable(false);
		setScrollbarFadingEnabled(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setDrawingCacheEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		// WebClient injects a helper script after each page, clears history, retries a failed load
		// once and forwards page events to the listener.
		setWebViewClient(new WebClient(this));

		setMinimumHeight(200);
		setBackgroundColor(Color.parseColor("#4bc1d2"));

		this.webViewDatabase = WebViewDatabase.getInstance(context);

		// Page script calls reach JsBridge on a thread other than the UI thread; the bridge posts
		// any view work back to the UI thread.
		addJavascriptInterface(new JsBridge(this), "myAndroid");

		// Every bridge getter reads this object, so it must exist before a page can call them; the
		// fields below are its only writes here.
		this.params = new WebParams(this);

		FingerInfo finger = FingerInfo.getFinger(context);

		String packageName = context.getPackageName();
		// The int versionCode becomes a string because the page receives all values as strings.
		String versionCode = "" + PackageUtil.getPackageInfo(context, packageName).versionCode;
		JodoAccountManager accountManager = JodoAccountManager.getInstance(context);
		Account2 currentAccount = accountManager.getCurrentAccount();
		String gameUid = "";
		if (currentAccount != null) {
			gameUid = currentAccount.getGameUid();
		}

		String imei = finger.getImei(context);
		String phoneType = finger.getDevice();
		String phoneVersion = finger.getOs_release();
		String networktype = finger.getNetworktype();
		String wifi = finger.getWifi();
		// The global code is an int and becomes a string on params.globalCode, like the version
		// code.
		int globalCode = CallbackRegistry.getGlobalCode(context);

		params.type = "0";
		params.gameUid = gameUid;
		params.gamePkg = packageName;
		params.gameVc = versionCode;

		PaySdkConfig config = PaySdkConfig.instance;
		String cpid = config.getCpidValue();
		String gameidValue = config.getGameIdValue();
		LogUtil.d("gameid=" + gameidValue);

		params.cpid = cpid;
		params.gameid = gameidValue;

		params.channel = PaySdkConfig.instance.resolveChannel(context);
		params.imei = imei;
		params.phoneType = phoneType;
		params.phoneVersion = phoneVersion;
		params.networkType = networktype;
		params.wifi = wifi;
		params.globalCode = ("" + globalCode);
		// The account is looked up again here; a missing account gives an empty accountName rather
		// than null.
		Account2 loginAccount = JodoAccountManager.getInstance(context).getCurrentAccount();
		params.accountName = loginAccount != null ? loginAccount.getLoginName() : "";
		params.jodoUid = "";

		params.roleName = JodoAccountManager.getInstance(context).getCurrentRoleName(context);
		params.serverName = JodoAccountManager.getInstance(context).getCurrentServerName(context);

		params.email = "";
		params.sdkVersion = "3.0.0.52";
		params.deviceType = "0";
		params.puid = finger.getUid(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (isHardwareAccelerated()) {
				LogUtil.d("webview.isHardwareAccelerated");
			}
			// The layer type is forced to software whether or not hardware acceleration was on;
			// the check above only logs.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		setPictureListener(new PictureCallback(this));
		// Passing the caller's context matters: WebCommandManager launches the image picker and
		// handles its result only when that context is an Activity.
		WebCommandManager.instance().init(context);
	}

	/**
	 * A blank or null conversation id from LiveChatManager counts as no active chat.
	 */
	private static boolean hasConversationId() {
		return !StringUtil.isBlank(LiveChatManager.getInstance().getConversationId());
	}

	/**
	 * Runs the page's close() only while a conversation exists; otherwise it does nothing.
	 */
	public final void callClose() {
		if (hasConversationId()) {
			LogUtil.d("javascript:close");
			loadUrl("javascript:close()");
		}
	}

	/**
	 * forceExecute lets the caller run the page's reconnect() even when no conversation id is
	 * stored yet.
	 */
	public final void callReconnect(boolean forceExecute) {
		if ((hasConversationId()) || (forceExecute)) {
			LogUtil.d("javascript:reconnect");
			loadUrl("javascript:reconnect()");
		}
	}

	/**
	 * The destroyed flag makes repeat calls do nothing, so destroy() on the WebView runs only
	 * once.
	 */
	public final void destroyView() {
		if (!this.destroyed) {
			clearCache(false);
			removeAllViews();
			destroy();
			this.destroyed = true;
		}
	}
}
