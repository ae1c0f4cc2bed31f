/*
 * Bridge command that shows the page's first argument as a toast in the response's context, and
 * returns nothing.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.common.helper.ToastUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;

public class ToastFromWebCommand extends WebAction{
    @Override
    public void invoke(BridgeResponse response) {
        // An empty argument array shows nothing. Only the first argument is used, cast to String.
        if (response.getArgs().length > 0) {
            ToastUtil.show((String)response.first(), response.getContext());
        }
    }

    @Override
    public Object returnValue(String reason, Object... args) {
        return null;
    }
}
