/*
 * Runnable that calls ShowPayViewCmd.invoke with the parameter captured when it was built.
 */
package com.ralradex.paysdk.command;

final class ShowPayViewInvokeTask implements Runnable {
    final ShowPayViewCmd cmd;
    final InvokeParam param;

    ShowPayViewInvokeTask(ShowPayViewCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
