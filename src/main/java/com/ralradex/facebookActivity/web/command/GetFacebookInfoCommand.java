/*
 * Answers the bridge with the current access token's user id, token string and expiry under fixed
 * keys.
 */
package com.ralradex.facebookActivity.web.command;

import com.facebook.AccessToken;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFacebookInfoCommand extends LoginRequiredAction {

    @Override
    public void doInternal(BridgeResponse br) {
        try {
            JSONObject jo= new JSONObject();
            jo.put("facebook_uid",AccessToken.getCurrentAccessToken().getUserId());
            jo.put("facebook_tokoen",AccessToken.getCurrentAccessToken().getToken());
            // The expiry is stored as a Date object, not as a numeric timestamp.
            jo.put("facebook_expires",AccessToken.getCurrentAccessToken().getExpires());
            br.success(jo);
        } catch (JSONException e) {
            e.printStackTrace();
            br.error(e.getMessage());
        }
    }
}
