/*
 * Returns the user's friends to the bridge by handing the /me/friends Graph path to the shared
 * page fetcher, which answers br itself.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.facebookActivity.web.GraphRequestHelper;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

public class GetAppFriends extends LoginRequiredAction {

    public static final String GRAP_PATH= "/me/friends";
    @Override
    public void doInternal(BridgeResponse br) {
        GraphRequestHelper.fetchGraphPage(br,null, GRAP_PATH,null);
    }
}
