/*
 * Owns the one full-screen dialog that shows the Facebook activity page. show tears down any
 * earlier dialog and WebView, then builds a RelativeLayout holding a new FacebookWebView wired to
 * this listener and to a FacebookJavaInterface, shows the dialog and loads the url. The back key
 * either calls the page's registered function or closes everything through onClose. loadUrl is how
 * other code runs script in the page from any thread.
 */
package com.ralradex.facebookActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.web.WebListener;

/**
 * The Facebook activity page's window: a full-screen dialog on the game's Activity whose container
 * holds the FacebookWebView (and the LikeView the Like command adds).
 */
public final class FacebookViewController implements WebListener {

    private static FacebookViewController instance;

    private Dialog dialog;
    private RelativeLayout containerView;
    private FacebookWebView webView;

    public static synchronized FacebookViewController getInstance() {
        if (instance == null) {
            instance = new FacebookViewController();
        }
        return instance;
    }

    void show(Activity activity, String url) {
        // Closing first keeps only one dialog and one WebView alive; without it a second show
        // would leave the earlier dialog on screen.
        onClose();
        containerView = new RelativeLayout(activity);
        webView = new FacebookWebView(activity, this, new FacebookJavaInterface(activity));
        containerView.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(containerView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only the key release is handled; the press returns false so it is not swallowed
                // here.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // Read when the key is released, so a function the page registered after opening
                // is honoured.
                String jsCallback = FacebookManager.getInstance(null).jsCallback;
                if (StringUtil.isBlank(jsCallback)) {
                    onClose();
                } else {
                    // A registered "onBack" becomes javascript:onBack();, which runs in the page
                    // instead of closing it.
                    loadUrl("javascript:" + jsCallback + "();");
                }
                // Consuming the release keeps the dialog from cancelling itself on back, so the
                // page closes only through onClose.
                return true;
            }
        });
        dialog.show();
        webView.loadUrl(url);
    }

    public View getContainerView() {
        return containerView;
    }

    /** Loads url (e.g. "javascript:...") in the page, on the main thread. */
    public void loadUrl(final String url) {
        // Off the main thread the call posts itself again; the second pass finds the main thread
        // and goes on below.
        if (!MainThreadHelper.isMainThread()) {
            MainThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            return;
        }
        // After onClose webView is null, and the url is dropped.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPageStarted() {
        LogUtil.d("FacebookViewController.onPageStarted");
    }

    @Override
    public void onPageFinished(String url) {
        LogUtil.d("FacebookViewController.onPageFinished " + url);
    }

    /** Closes the page. */
    @Override
    public void onClose() {
        // Both fields are set to null, so repeated closes, such as the call at the start of show,
        // do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (webView != null) {
            // destroy releases the WebView, which must not be used afterwards; clearing the field
            // makes loadUrl skip it.
            webView.destroy();
            webView = null;
        }
    }
}
