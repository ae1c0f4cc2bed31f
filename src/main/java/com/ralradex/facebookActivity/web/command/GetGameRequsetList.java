/*
 * Returns the user's pending game requests to the bridge by handing the /me/apprequests Graph path
 * to the shared page fetcher, which answers br itself.
 */
package com.ralradex.facebookActivity.web.command;

import com.ralradex.facebookActivity.web.GraphRequestHelper;
import com.ralradex.facebookActivity.web.LoginRequiredAction;
import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

public class GetGameRequsetList extends LoginRequiredAction {
    public static final String GRAP_PATH= "/me/apprequests";

    @Override
    public void doInternal(final BridgeResponse br) {
        GraphRequestHelper.fetchGraphPage(br,null, GRAP_PATH,null);

    }
}
