/*
 * Starts a Facebook login for the web page and reports how it ends. A callback on the shared
 * LoginManager maps cancel, error and success to the matching bridge answers; success carries no
 * data.
 */
package com.ralradex.facebookActivity.web.command;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

public class LoginFacebookCommand extends WebAction {
    @Override
    public void invoke(final BridgeResponse br) {
        LogUtil.d("LoginFacebookCommand-invoke");
        // The callback is registered before login starts, so the login result finds it.
        LoginManager.getInstance().registerCallback(FacebookCallbackHelper.getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                br.cancel();
            }

            @Override
            public void onError(FacebookException e) {
                br.error(e.getMessage());
            }

            @Override
            public void onSuccess(LoginResult result) {
                br.successWithoutData();
            }
        });
        Runnable r= new Runnable() {
            @Override
            public void run() {
                FacebookManager.login();
            }
        };
        // login is posted to the main thread, so invoke can return before the login UI appears.
        MainThreadHelper.post(r);
    }

    @Override
    public Object returnValue(String methodName, Object... args) {
        return null;
    }
}
