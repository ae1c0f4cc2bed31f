/*
 * Main-thread task for an exception thrown while BindFbRequestTask sends the bind request. It logs
 * the error, reports code 999 with the message behind a fixed prefix, and clears
 * BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbExceptionTask implements Runnable {
    final BindFbRequestTask task;
    final Exception exception;

    BindFbExceptionTask(BindFbRequestTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        LogUtil.d("BindFB.run bindFail-2bind err2:" + exception.getMessage());
        // If getMessage returns null, string concatenation puts the word null into the reported
        // text.
        CallbackRegistry.getBindCallback().bindFail(999, "bind err2:" + exception.getMessage());
        BindFaceBookCmd.DEALING = false;
    }
}
