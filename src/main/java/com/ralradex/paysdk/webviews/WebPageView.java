/*
 * Builds one WebView for an SDK page with JavaScript and DOM storage enabled. It binds the JS
 * bridge when one is given, uses a plain WebViewClient so links stay inside the view, and forwards
 * the title to the host when style has bit 4. Callers put currentWebPage() into their layout, load
 * pages through loadUrl and pass the back key to handleBack.
 */
package com.ralradex.paysdk.webviews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.air.jsbridge.WebViewHost;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.webviews.callback.WebviewCallback;
import com.ralradex.paysdk.webviews.js.Js_Interface;

/**
 * The SDK's web page: a WebView with the JS bridge (as "myAndroid", like JodoWebView) that reports
 * to the screen holding it. Style bit 4 hands the page title to the screen.
 */
public class WebPageView implements WebViewHost {

	final WebView webView;

	public WebPageView(Context context, Js_Interface js, int style, final WebviewCallback host,
			String backLinkCode, String backLinkFallback, int pageType, boolean showBackground) {
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		if (js != null) {
			webView.addJavascriptInterface(js, "myAndroid");
		}
		webView.setWebViewClient(new WebViewClient());
		// Tests bit 4 only. For example, style 4 or 5 forwards titles, while style 2 does not.
		if ((style & 4) != 0) {
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					host.setWebTitle(title);
				}
			});
		}
		// Made transparent so the screen behind shows through the page.
		if (!showBackground) {
			webView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	public void loadUrl(String url) {
		LogUtil.d("WebPageView.loadUrl " + url);
		webView.loadUrl(url);
	}

	public View currentWebPage() {
		return webView;
	}

	/**
	 * Returns false at the first page of history, which leaves closing the screen to the caller.
	 */
	public boolean handleBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
