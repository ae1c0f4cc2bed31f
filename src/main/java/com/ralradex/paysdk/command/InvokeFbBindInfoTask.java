/*
 * Defers CheckFbBindInfoCmd.invoke with a stored InvokeParam, so the call runs wherever this
 * Runnable is posted, and logs a marker first.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.util.LogUtil;

final class InvokeFbBindInfoTask implements Runnable {
    final CheckFbBindInfoCmd cmd;
    final InvokeParam param;

    InvokeFbBindInfoTask(CheckFbBindInfoCmd cmd, InvokeParam param) {
        this.cmd = cmd;
        this.param = param;
    }

    @Override
    public final void run() {
        LogUtil.d("CheckFbBindInfoCmd-invoke-2");
        this.cmd.invoke(this.param);
    }
}
