/*
 * Runnable that logs a trace line and calls BindFaceBookCmd.invoke with the stored parameter, so
 * the call can be posted to run later.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;

final class BindFbInvokeTask implements Runnable {
    final BindFaceBookCmd cmd;
    final InvokeParam param;

    BindFbInvokeTask(BindFaceBookCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        LogUtil.d("CheckFbBindInfoCmd-invoke-2");
        cmd.invoke(param);
    }
}
