/*
 * Main-thread task posted when the bind HTTP request returns null. It reports failure 999 as a
 * network error and clears BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbNetworkErrorTask implements Runnable {
    final BindFbRequestTask task;

    BindFbNetworkErrorTask(BindFbRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run bindFail-1");
        CallbackRegistry.getBindCallback().bindFail(999, "network err");
        BindFaceBookCmd.DEALING = false;
    }
}
