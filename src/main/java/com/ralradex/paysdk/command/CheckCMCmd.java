/*
 * Stores the game's CM listener on the main thread and starts the account-list check in the
 * background; the reply later sets the two static flags that SDK init polls.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.CMCallbackListener;

/**
 * <pre>
 * 功能概述:
 * 检查账号列表 (CM): params [0] CMCallbackListener; the context must be an Activity (the
 * no-network dialog is built on it). The reply sets the flags SDK init waits on.
 * </pre>
 */
public class CheckCMCmd extends ICommand {

    /** a reply ("1", "2" or "4") has arrived */
    public static volatile boolean getCheckCmResult = false;
    /** the reply was "2": the check passed */
    public static volatile boolean cmResult = false;

    /**
     * Only starts the background task with the given context; it neither waits nor touches the
     * flags.
     */
    static void NewCountDownCheck(Context context) {
        MainThreadHelper.runInBackground(new CheckAccountListTask(context));
    }

    @Override
    public void invoke(InvokeParam param) {
        // Off the main thread, invoke reposts itself through CheckCmInvokeTask and returns, so the
        // listener is always stored on the main thread.
        if (!MainThreadHelper.isMainThread()) {
            LogUtil.d("CheckCMCmd-invoke-1");
            MainThreadHelper.post(new CheckCmInvokeTask(this, param));
            return;
        }
        // Stored before the check starts, so it is in place whenever the background reply arrives;
        // invoke does not reset getCheckCmResult or cmResult.
        CallbackRegistry.setCMCallback((CMCallbackListener) param.getParams()[0]);
        NewCountDownCheck(param.getContext());
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
