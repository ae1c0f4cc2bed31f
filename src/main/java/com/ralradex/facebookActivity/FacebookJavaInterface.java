/*
 * Receives calls from the page's script on the WebView's bridge thread. Each call builds a
 * BridgeResponse that carries the activity, the arguments and a JavascriptCallback, and hands it
 * to the FacebookManager singleton on the main thread. Results that commands store with putResult
 * are fetched once through getReslut.
 */
package com.ralradex.facebookActivity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.JavascriptCallback;

/**
 * window.myAndroid of the Facebook activity page: invoke(command, arg, callback[, extra]) runs a
 * command of FacebookManager on the main thread; its result reaches callback(getReslut(id)[, extra]).
 */
final class FacebookJavaInterface {
    final Activity activity;

    FacebookJavaInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void invoke(String command, String arg, String callback) {
        // Serves pages that pass no extra; extra is then null.
        invoke(command, arg, callback, null);
    }

    @JavascriptInterface
    public final void invoke(final String command, String arg, String callback, String extra) {
        LogUtil.d("javscript call:" + command + " arg:" + arg + " callback:" + callback);
        final FacebookManager manager = FacebookManager.getInstance(activity);
        final BridgeResponse response = BridgeResponse.create().setContext(activity).setCallback(new JavascriptCallback(callback, extra));
        // A null arg leaves the response's arguments unset.
        if (arg != null) {
            response.setArgs(arg);
        }
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                // forceLogin is read on the main thread just before the command runs, so a value
                // set by an earlier queued command is seen.
                response.setLoggedIn(manager.forceLogin);
                manager.invoke(command, response);
            }
        });
    }

    @JavascriptInterface
    public final String getReslut(String id) {
        // The result is removed as it is read, so a second call with the same id returns null.
        return FacebookManager.getInstance(activity).takeResult(id);
    }
}
