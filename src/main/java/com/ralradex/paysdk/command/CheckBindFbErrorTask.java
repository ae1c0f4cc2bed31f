package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;

final class CheckBindFbErrorTask implements Runnable {
    final CheckFbMessageTask cmd;
    final Exception exception;

    CheckBindFbErrorTask(CheckFbMessageTask cmd, Exception exception) {
        this.cmd = cmd;
        this.exception = exception;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().errcallback("checkBindFB-err:" + exception.getMessage());
    }
}
