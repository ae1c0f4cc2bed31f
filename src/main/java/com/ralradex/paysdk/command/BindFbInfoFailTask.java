/*
 * Main-thread task for a failed Graph profile lookup. It logs the error, reports bind failure 998
 * with the exception text, and clears BindFaceBookCmd.DEALING, which ends the flow.
 */
package com.ralradex.paysdk.command;

import com.facebook.FacebookException;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbInfoFailTask implements Runnable {
    final GraphMeResultCallback callback;
    final FacebookException exception;

    BindFbInfoFailTask(GraphMeResultCallback callback, FacebookException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run bindFail-3:get FB info fail:" + exception.toString());
        // 998 is the code this shares with the null-token and missing-id cases; login errors and
        // request problems use 999.
        CallbackRegistry.getBindCallback().bindFail(998, "get FB info fail:" + exception.toString());
        BindFaceBookCmd.DEALING = false;
    }
}
