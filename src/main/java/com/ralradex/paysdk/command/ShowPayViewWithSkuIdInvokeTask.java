/*
 * Runnable that calls ShowPayViewWithSkuIdCmd.invoke with the parameter captured at construction,
 * so it can run later.
 */
package com.ralradex.paysdk.command;

final class ShowPayViewWithSkuIdInvokeTask implements Runnable {
    final ShowPayViewWithSkuIdCmd cmd;
    final InvokeParam param;

    ShowPayViewWithSkuIdInvokeTask(ShowPayViewWithSkuIdCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        cmd.invoke(param);
    }
}
