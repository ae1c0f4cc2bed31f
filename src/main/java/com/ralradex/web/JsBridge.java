/*
 * Object exposed to page JavaScript as "myAndroid". Most methods return fields of the owning
 * view's WebParams, which the constructor filled once. The rest drive native behaviour: running
 * script commands, moving between history and close, handling the live chat conversation id, and
 * handing over images prepared by LoadImageTask. Calls arrive on a non-UI thread, so work that
 * touches the view is posted to it.
 */
package com.ralradex.web;

import android.webkit.JavascriptInterface;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.livechat.LiveChatManager;

final class JsBridge {
	final JodoWebView webView;

	JsBridge(JodoWebView webView) {
		this.webView = webView;
	}

	/**
	 * Asks the listener to close this view, starts the live chat service, and opens
	 * CustomerServiceActivity with mode 2 and empty strings.
	 */
	@JavascriptInterface
	public final void changeToLeanCloud() {
		this.webView.listener.onClose();

		LiveChatManager.getInstance().startServiceOnce();

		CustomerServiceActivity.start(this.webView.context, 2, "", "");
	}

	/**
	 * The page passes a string such as "upLoadImg:|onUpload(x)". Parsing and dispatch happen in
	 * ScriptTask on the UI thread.
	 */
	@JavascriptInterface
	public final void excuteScript(String script) {
		LogUtil.d("javscript call:" + script);
		this.webView.post(new ScriptTask(this.webView, script));
	}

	/**
	 * Like the getters below, returns a value fixed in the JodoWebView constructor; the page gets
	 * an empty string where the constructor stored one.
	 */
	@JavascriptInterface
	public final String getAccountName() {
		return this.webView.params.accountName;
	}

	@JavascriptInterface
	public final String getChannel() {
		return this.webView.params.channel;
	}

	@JavascriptInterface
	public final String getCpid() {
		return this.webView.params.cpid;
	}

	@JavascriptInterface
	public final String getDeviceType() {
		return this.webView.params.deviceType;
	}

	@JavascriptInterface
	public final String getEmail() {
		return this.webView.params.email;
	}

	@JavascriptInterface
	public final String getGamePkg() {
		return this.webView.params.gamePkg;
	}

	@JavascriptInterface
	public final String getGameVc() {
		return this.webView.params.gameVc;
	}

	@JavascriptInterface
	public final String getGameid() {
		return this.webView.params.gameid;
	}

	@JavascriptInterface
	public final String getGameuid() {
		return this.webView.params.gameUid;
	}

	@JavascriptInterface
	public final String getGlobalCode() {
		return this.webView.params.globalCode;
	}

	/**
	 * Hands over a data URL once. remove() drops the entry, so a second call for the same path, or
	 * a path never loaded, returns "".
	 */
	@JavascriptInterface
	public final String getImage(String imagePath) {
		String image = (String) WebCommandManager.instance().imageCache.remove(imagePath);
		if (image == null) {
			image = "";
		}
		return image;
	}

	@JavascriptInterface
	public final String getImei() {
		return this.webView.params.imei;
	}

	@JavascriptInterface
	public final String getJodoUID() {
		return this.webView.params.jodoUid;
	}

	@JavascriptInterface
	public final String getNetworkType() {
		return this.webView.params.networkType;
	}

	@JavascriptInterface
	public final String getPhoneType() {
		return this.webView.params.phoneType;
	}

	@JavascriptInterface
	public final String getPhoneVersion() {
		return this.webView.params.phoneVersion;
	}

	@JavascriptInterface
	public final String getPuid() {
		return this.webView.params.puid;
	}

	@JavascriptInterface
	public final String getRoleName() {
		return this.webView.params.roleName;
	}

	@JavascriptInterface
	public final String getSdkversion() {
		return this.webView.params.sdkVersion;
	}

	@JavascriptInterface
	public final String getServerName() {
		return this.webView.params.serverName;
	}

	@JavascriptInterface
	public final String getType() {
		return this.webView.params.type;
	}

	@JavascriptInterface
	public final String getWifi() {
		return this.webView.params.wifi;
	}

	/**
	 * Closes when the page asks for it or when there is no back entry. WebClient clears history
	 * after every page, so closing is the usual result.
	 */
	@JavascriptInterface
	public final void goback(boolean closeMode) {
		if ((closeMode) || (!this.webView.canGoBack())) {
			this.webView.listener.onClose();
		} else {
			this.webView.goBack();
		}
	}

	/**
	 * Clears the stored conversation and saved form data, then starts the chat service again.
	 */
	@JavascriptInterface
	public final void removeConversationId() {
		LiveChatManager.getInstance().clearConversation();
		this.webView.webViewDatabase.clearFormData();
		LiveChatManager.getInstance().startServiceOnce();
	}

	/**
	 * Stores the new id, then clears history on the UI thread because the bridge thread must not
	 * touch the view.
	 */
	@JavascriptInterface
	public final void setConversationId(String conversationId) {
		LiveChatManager.getInstance().setConversationId(conversationId);
		this.webView.post(new ClearHistoryTask(this));
	}
}
