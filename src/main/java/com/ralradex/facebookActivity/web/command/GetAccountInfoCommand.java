/*
 * Answers the bridge with the current account, turning its JSON string into a JSONObject.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccountInfoCommand extends WebAction {
    @Override
    public void invoke(BridgeResponse br) {
        try {
            Account2 account = JodoAccountManager.getInstance(null).getCurrentAccount();
            // toJsonString must yield a JSON object string, or the JSONObject constructor throws
            // and the catch below handles it.
            br.success( new JSONObject(account.toJsonString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object returnValue(String s, Object... objects) {
        return null;
    }
}
