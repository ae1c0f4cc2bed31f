/*
 * Treats any dismissal of the web view as a failed login, passing codes -1 and -1 with an empty
 * message to onLoginFailed.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.webviews.WebViewCallback;

/**
 * Login 登录验证失败回调，通知 JodoAutoLoginActivity 处理
 */
final class LoginFailedCallback implements WebViewCallback {

    final JodoAutoLoginActivity activity;

    LoginFailedCallback(JodoAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.onLoginFailed(-1, -1, "");
    }
}
