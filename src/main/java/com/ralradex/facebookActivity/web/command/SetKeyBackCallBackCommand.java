/*
 * Bridge command that sets or clears the JavaScript callback name kept by the FacebookManager
 * singleton for the response's context, and returns nothing to the page.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;

public class SetKeyBackCallBackCommand extends WebAction {

    @Override
    public void invoke(BridgeResponse response) {
        // A call with no argument array clears the callback. Otherwise the first argument is cast
        // to String and stored.
        if(response.getArgs() == null)
            FacebookManager.getInstance(response.getContext()).setJsCallback(null);
        else
            FacebookManager.getInstance(response.getContext()).setJsCallback((String)response.first());
    }

    @Override
    public Object returnValue(String reason, Object... args) {
        return null;
    }
}
