/*
 * Fetches the current user's fields through the SDK's cached Graph "me" request and stores them as
 * the SDK's current Profile. It then returns the raw user JSON to the bridge. A failure answers
 * with error code 1004.
 */
package com.ralradex.facebookActivity.web.command;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

import org.json.JSONObject;

public class GetFacebookAccountInfo extends LoginRequiredAction {
    @Override
    public void doInternal(final BridgeResponse br) {
        Utility.getGraphMeRequestWithCacheAsync(AccessToken.getCurrentAccessToken().getToken(), new Utility.GraphMeRequestWithCacheCallback() {
            @Override
            public void onSuccess(JSONObject userInfo) {
                // optString returns an empty string for a missing field, so each Profile part is
                // empty rather than null when the user info lacks it.
                String userId = userInfo.optString("id");
                String linkUri = userInfo.optString("link");
                Profile profile = new Profile(
                        userId,
                        userInfo.optString("first_name"),
                        userInfo.optString("middle_name"),
                        userInfo.optString("last_name"),
                        userInfo.optString("name"),
                        linkUri != null ? Uri.parse(linkUri) : null
                );

                // The profile is set before answering, so code that runs after the bridge reply
                // sees this user as current.
                Profile.setCurrentProfile(profile);
                br.success(userInfo);
            }

            @Override
            public void onFailure(FacebookException error) {
                br.error(1004,error.getMessage());
            }
        });
    }
}
