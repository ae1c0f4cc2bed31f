/*
 * Stores the game's bind-info listener on the main thread, then runs the server lookup in the
 * background with the param's context; the lookup's answer goes through the stored listener.
 */
package com.ralradex.paysdk.command;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.CheckFbBindCallbackListener;

/**
 * <pre>
 * 功能概述:
 * 查询当前账号是否绑定了 Facebook: params [0] CheckFbBindCallbackListener; needs a logged-in
 * account. The answer comes from usercenter/get_binded_info (CheckFbMessageTask).
 * </pre>
 */
public class CheckFbBindInfoCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        // Off the main thread, invoke reposts itself through InvokeFbBindInfoTask and returns, so
        // the listener is always set on the main thread.
        if (!MainThreadHelper.isMainThread()) {
            LogUtil.d("CheckFbBindInfoCmd-invoke-1");
            MainThreadHelper.post(new InvokeFbBindInfoTask(this, param));
            return;
        }
        CallbackRegistry.setFbBindCallback((CheckFbBindCallbackListener) param.getParams()[0]);
        // Started only after the listener is stored, so the lookup cannot finish before there is a
        // listener to answer.
        MainThreadHelper.runInBackground(new CheckFbMessageTask(param.getContext()));
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
