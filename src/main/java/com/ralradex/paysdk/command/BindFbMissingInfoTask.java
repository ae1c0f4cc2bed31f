/*
 * Main-thread task for when the Graph profile has no id or the token string is empty. It reports
 * failure 998 and clears BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbMissingInfoTask implements Runnable {
    final GraphMeResultCallback callback;

    BindFbMissingInfoTask(GraphMeResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run bindFail-4:fbid or token is null");
        CallbackRegistry.getBindCallback().bindFail(998, "fbid or token is null");
        BindFaceBookCmd.DEALING = false;
    }
}
