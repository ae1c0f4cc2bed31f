/*
 * Starts a Facebook login for a LoginRequiredAction on the main thread and registers a
 * LoginCallback that leads back to the action's request.
 */
package com.ralradex.facebookActivity.web;

import com.facebook.login.LoginManager;
import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

final class LoginTask implements Runnable {
    final LoginRequiredAction owner;
    final BridgeResponse request;

    LoginTask(LoginRequiredAction owner, BridgeResponse request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        // The current session is logged out first, and the callback is registered before
        // FacebookManager.login is called so that the login result reaches this task.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().registerCallback(FacebookCallbackHelper.getCallbackManager(), new LoginCallback(this));
        FacebookManager.login();
    }
}
