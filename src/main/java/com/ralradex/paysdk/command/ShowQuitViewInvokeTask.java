/*
 * Runnable that calls ShowQuitViewCmd.invoke with the parameter captured when it was built.
 */
package com.ralradex.paysdk.command;

final class ShowQuitViewInvokeTask implements Runnable {
    final ShowQuitViewCmd cmd;
    final InvokeParam param;

    ShowQuitViewInvokeTask(ShowQuitViewCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
