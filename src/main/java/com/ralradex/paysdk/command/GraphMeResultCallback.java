/*
 * Handles the result of the Graph profile lookup that starts after a successful Facebook login. A
 * failed lookup is reported through BindFbInfoFailTask. Otherwise the user id in the reply and the
 * token decide whether BindFaceBookCmd.BindFB sends the bind request.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.StringUtil;

import org.json.JSONObject;

final class GraphMeResultCallback implements com.facebook.internal.Utility.GraphMeRequestWithCacheCallback {
    final BindFbFacebookCallback fbCallback;
    final AccessToken token;

    GraphMeResultCallback(BindFbFacebookCallback fbCallback, AccessToken token) {
        this.fbCallback = fbCallback;
        this.token = token;
    }

    @Override
    public final void onFailure(FacebookException exception) {
        MainThreadHelper.post(new BindFbInfoFailTask(this, exception));
    }

    @Override
    public final void onSuccess(JSONObject userInfo) {
        String fbUserId = userInfo.optString("id");

        // An empty token string or a missing id stops the flow. The partial profile is still
        // stored as the current profile, and then failure 998 is reported.
        if (StringUtil.isEmpty(token.getToken()) || StringUtil.isEmpty(fbUserId)) {
            String link = userInfo.optString("link");
            Profile.setCurrentProfile(new Profile(fbUserId, userInfo.optString("first_name"), userInfo.optString("middle_name"), userInfo.optString("last_name"), userInfo.optString("name"), link == null ? null : Uri.parse(link)));
            MainThreadHelper.post(new BindFbMissingInfoTask(this));
            return;
        }

        // The context in the invoke parameter must be an Activity, or this cast throws.
        BindFaceBookCmd.BindFB((Activity) fbCallback.param.getContext(), fbUserId, token.getToken());
    }
}
