/*
 * Returns the user's invitable friends to the bridge, first making sure the session has the
 * user_friends permission. Without a token or that permission, it registers a login callback and
 * starts a login. The list is then fetched only once login succeeds. Otherwise the list is fetched
 * at once. Cancel and error from the login go straight to the bridge.
 */
package com.ralradex.facebookActivity.web.command;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.web.GraphRequestHelper;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

public class GetInviteableFriends extends WebAction {
    public static final String GRAP_PATH= "/me/invitable_friends";
    @Override
    public void invoke(final BridgeResponse br) {
        final AccessToken accessToken= AccessToken.getCurrentAccessToken();
        // log in again when the friends permission is missing
        if (accessToken ==null || !accessToken.getPermissions().contains("user_friends")) {
            final LoginManager instance = LoginManager.getInstance();
            // The callback is registered before login starts, so the login result is delivered to
            // it through the callback manager from FacebookCallbackHelper.
            instance.registerCallback(FacebookCallbackHelper.getCallbackManager(), new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    br.cancel();
                }

                @Override
                public void onError(FacebookException e) {
                    br.error(e.getMessage());
                }

                @Override
                public void onSuccess(LoginResult result) {
                    GraphRequestHelper.fetchGraphPage(br, null, GRAP_PATH, null);
                }
            });
            FacebookManager.login();
        }else{
            GraphRequestHelper.fetchGraphPage(br,null, GRAP_PATH,null);
        }
    }

    @Override
    public Object returnValue(String methodName, Object... args) {
        return null;
    }
}
