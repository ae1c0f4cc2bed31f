/*
 * Main-thread task for a bind reply with a non-zero status. It logs the status and hands the
 * server's own code and message to bindFail, so callers can see codes other than 998 and 999. It
 * then clears BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.response.ApiResponse;

final class BindFbServerErrorTask implements Runnable {
    final BindFbRequestTask task;
    final ApiResponse result;

    BindFbServerErrorTask(BindFbRequestTask task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run bindFail-2network err:" + result.getStatus().getCode() + "-" + result.getStatus().getMessage());
        CallbackRegistry.getBindCallback().bindFail(result.getStatus().getCode(), result.getStatus().getMessage());
        BindFaceBookCmd.DEALING = false;
    }
}
