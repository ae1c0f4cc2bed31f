/*
 * Main-thread task for a bind reply with status 0: it reports bindSuccess to the registered bind
 * callback and clears BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbSuccessTask implements Runnable {
    final BindFbRequestTask task;

    BindFbSuccessTask(BindFbRequestTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run bindSuccess-1");
        CallbackRegistry.getBindCallback().bindSuccess();
        BindFaceBookCmd.DEALING = false;
    }
}
