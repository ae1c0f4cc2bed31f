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
        LogUtil.d((new StringBuilder()).append("BindFB.run bindFail-2bind err2:").append(exception.getMessage()).toString());
        CallbackRegistry.getBindCallback().bindFail(999, (new StringBuilder()).append("bind err2:").append(exception.getMessage()).toString());
        BindFaceBookCmd.DEALING = false;
    }
}
