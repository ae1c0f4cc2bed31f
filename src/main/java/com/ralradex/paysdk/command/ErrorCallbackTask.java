package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.response.ApiResponse;

final class ErrorCallbackTask implements Runnable {
    final CheckFbMessageTask cmd;
    final ApiResponse result;

    ErrorCallbackTask(CheckFbMessageTask cmd, ApiResponse result) {
        this.cmd = cmd;
        this.result = result;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().errcallback(result.getStatus().getCode() + "-" + result.getStatus().getMessage());
    }
}
