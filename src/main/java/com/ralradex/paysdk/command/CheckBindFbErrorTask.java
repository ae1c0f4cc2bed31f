/*
 * Main-thread task that reports an exception from the Facebook bind check to the registered error
 * callback, with a fixed prefix before the message.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;

final class CheckBindFbErrorTask implements Runnable {
    final CheckFbMessageTask task;
    final Exception exception;

    CheckBindFbErrorTask(CheckFbMessageTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().errcallback("checkBindFB-err:" + exception.getMessage());
    }
}
