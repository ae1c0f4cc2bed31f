/*
 * Runnable that logs a trace line and calls CheckCMCmd.invoke with the stored parameter, so the
 * call can be posted for later.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;

final class CheckCmInvokeTask implements Runnable {
    final CheckCMCmd cmd;
    final InvokeParam param;

    CheckCmInvokeTask(CheckCMCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        LogUtil.d("CheckCMCmd-invoke-2");
        cmd.invoke(param);
    }
}
