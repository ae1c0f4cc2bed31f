/*
 * Runs on the main thread with the account-list server reply. It first reports false to the CM
 * callback, then maps the reply onto the CheckCMCmd flags, and reports again for "1" and "2".
 */
package com.ralradex.paysdk.command;

import android.os.Process;
import android.util.Log;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;

final class AccountListResultTask implements Runnable {
    final CheckAccountListTask countDownCheck;
    final String result;

    AccountListResultTask(CheckAccountListTask countDownCheck, String result) {
        this.countDownCheck = countDownCheck;
        this.result = result;
    }

    @Override
    public final void run() {
        CallbackRegistry.getCMCallback().CMCallback(false);
        Log.e("djtest", "NewCountDownCheck-result:" + result);
        // The caller never passes an empty reply, so result is not null here. Any other reply,
        // such as "0", leaves both flags untouched, so only the earlier false report is made.
        if (result.equals("1")) {
            LogUtil.d("NewCountDownCheck-re1");
            CheckCMCmd.getCheckCmResult = true;
            CheckCMCmd.cmResult = false;
            CallbackRegistry.getCMCallback().CMCallback(false);
        } else if (result.equals("2")) {
            CheckCMCmd.getCheckCmResult = true;
            CheckCMCmd.cmResult = true;
            LogUtil.d("NewCountDownCheck-re2");
            CallbackRegistry.getCMCallback().CMCallback(true);
        } else if (result.equals("4")) {
            CheckCMCmd.getCheckCmResult = true;
            LogUtil.d("NewCountDownCheck-re4");
            // Server response "4" terminates the app
            Process.killProcess(Process.myPid());
        }
    }
}
