/*
 * Runnable that calls SDKInitCmd.invoke with the stored parameter when it runs.
 */
package com.ralradex.paysdk.command;

final class SdkInitInvokeTask implements Runnable {
    final SDKInitCmd cmd;
    final InvokeParam param;

    SdkInitInvokeTask(SDKInitCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
