/*
 * Base for web actions that need a Facebook session. invoke checks the current access token and
 * then either runs doInternal on the main thread, starts a login that ends in doInternal, or
 * reports that the user is not logged in. Subclasses set permissionInNeed and implement
 * doInternal; returnValue always gives null.
 */
package com.ralradex.facebookActivity.web;

import com.facebook.AccessToken;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.StringUtil;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;
import com.ralradex.facebookActivity.web.bridge.WebAction;

public abstract class LoginRequiredAction extends WebAction {

    @Override
    public void invoke(BridgeResponse request) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        // The token counts as unusable when it is absent, expired, or lacks permissionInNeed; a
        // blank permissionInNeed skips the permission test. An unusable token starts a new login
        // only when the request's loggedIn flag is set; otherwise the page gets code 1003.
        if (token == null || token.isExpired() || (!StringUtil.isBlank(permissionInNeed) && !token.getPermissions().contains(permissionInNeed))) {
            if (request.isLoggedIn()) {
                doLogin(request);
            } else {
                request.notLoggedIn();
            }
        } else {
            MainThreadHelper.post(new InternalInvokeTask(this, request));
        }
    }

    private void doLogin(final BridgeResponse request) {
        MainThreadHelper.post(new LoginTask(this, request));
    }

    public abstract void doInternal(BridgeResponse request);

    @Override
    public Object returnValue(String cmd, Object... args) {
        return null;
    }

    /**
     * Permission a subclass requires; the empty default means any valid token is enough.
     */
    protected String permissionInNeed = "";

    private void doCheckPermission(BridgeResponse request) {

    }

}
