/*
 * Runnable that calls ShowFacebookActivityCmd.invoke with the parameter captured at construction,
 * so it can run later.
 */
package com.ralradex.paysdk.command;

final class ShowFacebookActivityInvokeTask implements Runnable {
    final ShowFacebookActivityCmd cmd;
    final InvokeParam param;

    ShowFacebookActivityInvokeTask(ShowFacebookActivityCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
