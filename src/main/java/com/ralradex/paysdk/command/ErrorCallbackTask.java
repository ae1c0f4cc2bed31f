/*
 * Main-thread task that reports a failed status from the Facebook bind check. The error callback
 * gets the code and message joined by a hyphen, for example 12-text for code 12.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.response.ApiResponse;

final class ErrorCallbackTask implements Runnable {
    final CheckFbMessageTask task;
    final ApiResponse result;

    ErrorCallbackTask(CheckFbMessageTask task, ApiResponse result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().errcallback(result.getStatus().getCode() + "-" + result.getStatus().getMessage());
    }
}
