/*
 * Passes a FacebookWebView's page events on to its listener and handles failures. A failed load is
 * retried once by reloading the last started url, HTTP auth requests are answered from credentials
 * stored in the WebView, and any SSL error cancels the load. The client shares lastUrl with the
 * view: onPageStarted writes it and onReceivedError reads it.
 */
package com.ralradex.facebookActivity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;

final class FacebookWebViewClient extends WebViewClient {

    final FacebookWebView webView;
    /** the url loaded again after it failed; it is not loaded again when it fails once more */
    private String retriedUrl;

    FacebookWebViewClient(FacebookWebView facebookWebView) {
        this.webView = facebookWebView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LogUtil.d("WebView onPageFinished url=" + url);
        // Listener calls are skipped when no listener was given.
        if (webView.listener != null) {
            webView.listener.onPageFinished(url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d("WebView onPageStarted url=" + url);
        webView.lastUrl = url;
        if (webView.listener != null) {
            webView.listener.onPageStarted();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtil.d("WebView onReceivedError");
        // Each url is retried only once, which stops an endless reload loop when a page keeps
        // failing. Example: url A fails, retriedUrl becomes A and A is reloaded; if A fails again,
        // lastUrl equals retriedUrl and nothing is reloaded. A different url B that fails later
        // still gets its own single retry.
        if (!StringUtil.isBlank(webView.lastUrl) && !webView.lastUrl.equals(retriedUrl)) {
            retriedUrl = webView.lastUrl;
            view.loadUrl(webView.lastUrl);
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        String userName = null;
        String password = null;
        // Stored credentials are used only when the handler allows it and the view returns exactly
        // a name and a password; otherwise both stay null.
        if (handler.useHttpAuthUsernamePassword() && view != null) {
            String[] namepass = view.getHttpAuthUsernamePassword(host, realm);
            if (namepass != null && namepass.length == 2) {
                userName = namepass[0];
                password = namepass[1];
            }
        }
        // proceed is always called, even when name and password are still null.
        handler.proceed(userName, password);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError sslError) {
        // Every SSL error cancels the load, whatever its kind.
        handler.cancel();
        LogUtil.d("WebView onReceivedSslError");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("WebView shouldOverrideUrlLoading url=" + url);
        // Returns the default decision, so the WebView handles the url itself; this override only
        // logs.
        return super.shouldOverrideUrlLoading(view, url);
    }

}
