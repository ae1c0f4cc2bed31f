/*
 * Runnable that calls SDKInitWithMutiParamsCmd.invoke with the stored parameter, so the command's
 * work can be posted and run later.
 */
package com.ralradex.paysdk.command;

final class SdkInitWithParamsInvokeTask implements Runnable {
    final SDKInitWithMutiParamsCmd cmd;
    final InvokeParam param;

    SdkInitWithParamsInvokeTask(SDKInitWithMutiParamsCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
