/*
 * Bridge command that sets FacebookManager's force-login flag from the page's first argument, and
 * returns nothing.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;

public class SetMockCommand extends WebAction {

    @Override
    public void invoke(BridgeResponse response) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so null, "1" or
        // "yes" all give false.
        boolean forceLogin = Boolean.parseBoolean((String)response.first());
        FacebookManager.getInstance(response.getContext()).setForceLogin(forceLogin);
    }

    @Override
    public Object returnValue(String reason, Object... args) {
        return null;
    }
}
