/*
 * Runnable that calls ShowLoginViewCmd.invoke with the parameter captured at construction, so it
 * can be posted.
 */
package com.ralradex.paysdk.command;

final class ShowLoginViewInvokeTask implements Runnable {
    final ShowLoginViewCmd cmd;
    final InvokeParam param;

    ShowLoginViewInvokeTask(ShowLoginViewCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
