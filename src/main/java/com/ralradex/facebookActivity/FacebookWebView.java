/*
 * Builds a WebView set up for a Facebook page, with JavaScript, DOM storage, database and app
 * cache, zoom and multiple windows turned on, and the HTTP cache bypassed on every load. Page
 * events go to a FacebookWebViewClient that reads the listener field and writes the lastUrl field
 * kept here. Page script can call the supplied FacebookJavaInterface under the name myAndroid.
 */
package com.ralradex.facebookActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralradex.common.util.LogUtil;
import com.ralradex.web.WebListener;

/**
 * 封装facebook 网页
 *
 */
public final class FacebookWebView extends WebView {

    Activity activity;
    /**
     * Optional page listener; the client checks it for null before each call.
     */
    WebListener listener;

    /**
     * 封装FacebookView
     *
     * @param activity             activity
     * @param listener             当前界面监听: facebook 内容加载完毕等
     * @param facebookJavaInterface 通信接口
     */
    @SuppressLint("SetJavaScriptEnabled")
    public FacebookWebView(Activity activity, WebListener listener,
                           FacebookJavaInterface facebookJavaInterface) {
        // The view is created on the application context, while the Activity is stored separately
        // in the activity field.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.listener = listener;
        final WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // LOAD_NO_CACHE sends every load to the network instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager.getInstance().setAcceptCookie(true);
        // Plugin state is set only when the API level is above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }
        webSettings.setSupportZoom(true);
        // multi windows.
        webSettings.setSupportMultipleWindows(true);

        setLongClickable(false);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setDrawingCacheEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The client reads listener and writes lastUrl on this view for every page event it
        // receives.
        this.setWebViewClient(new FacebookWebViewClient(this));
        this.setMinimumHeight(200);

        this.setBackgroundColor(Color.TRANSPARENT);
        // Page script reaches facebookJavaInterface as window.myAndroid; JavascriptCallback builds
        // calls to window.myAndroid.getReslut through this name.
        addJavascriptInterface(facebookJavaInterface, "myAndroid");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isHardwareAccelerated()) {
                LogUtil.d("webview.isHardwareAccelerated");
            }
            // From HONEYCOMB on, rendering is always switched to a software layer; the
            // isHardwareAccelerated check above only logs.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    /**
     * Url of the most recent page start, written by FacebookWebViewClient.onPageStarted and read
     * by onReceivedError to reload after a failure; it stays null until the first page starts.
     */
    String lastUrl;
}
