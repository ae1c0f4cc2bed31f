/*
 * Receives the Facebook login result for the bind command and routes it. Cancel and error go to
 * main-thread tasks that report to the bind callback. Success looks up the user's Graph profile
 * before any bind request is sent.
 */
package com.ralradex.paysdk.command;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.ralradex.common.helper.MainThreadHelper;

final class BindFbFacebookCallback implements FacebookCallback {
    final BindFaceBookCmd cmd;
    final InvokeParam param;

    BindFbFacebookCallback(BindFaceBookCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void onCancel() {
        MainThreadHelper.post(new BindFbCancelTask(this));
    }

    @Override
    public final void onError(FacebookException exception) {
        MainThreadHelper.post(new BindFbErrorTask(this, exception));
    }

    @Override
    public final void onSuccess(Object result) {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A success with no current token clears the cached profile and reports failure 998
        // instead of going on.
        if (accessToken == null) {
            Profile.setCurrentProfile(null);
            MainThreadHelper.post(new BindFbNullTokenTask(this));
            return;
        }

        // The profile lookup is asynchronous; GraphMeResultCallback carries on with this same
        // token.
        Utility.getGraphMeRequestWithCacheAsync(accessToken.getToken(), new GraphMeResultCallback(this, accessToken));
    }
}
