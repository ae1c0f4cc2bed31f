/*
 * Logs the user out of Facebook by passing the bridge response to FacebookManager.logout, so that
 * the logout can answer the web page.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;

public class LogoutFacebookCommand extends WebAction {
    final String FB_PKN= "com.facebook.katana";
    @Override
    public void invoke(BridgeResponse br) {
        FacebookManager.logout(br);
    }

    @Override
    public Object returnValue(String methodName, Object... args) {
        return null;
    }
}
