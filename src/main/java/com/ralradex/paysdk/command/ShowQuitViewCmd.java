/*
 * Runs the quit-game flow on the main thread. It wraps the game's QuitGameCallback in a
 * QuitViewCallback. It then shows JodoQuitActivity with that callback or, when JodoConfig has the
 * quit page disabled, calls the callback's onAction at once.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoQuitActivity;
import com.ralradex.paysdk.VoidCallback;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.interfaces.QuitGameCallback;

/**
 * <pre>
 * 功能概述:
 * 退出提示界面
 * </pre>
 */
public class ShowQuitViewCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {

        if (!MainThreadHelper.isMainThread()) {
            LogUtil.e("jodo, showQuitGameView required run on mainThread");
            MainThreadHelper.post(new ShowQuitViewInvokeTask(this, param));
            return;
        }

        // The Activity comes from params[0], not from the param's context. params[1] must be the
        // QuitGameCallback.
        Activity context = (Activity) param.getParams()[0];
        QuitGameCallback callback = (QuitGameCallback) param.getParams()[1];
        VoidCallback quitCallback = new QuitViewCallback(this, callback, context);
        if (JodoConfig.getEnablequitpage(context)) {
            JodoQuitActivity.show(context, quitCallback);
        } else {
            // 未开启退出页面时直接执行退出回调
            quitCallback.onAction();
        }
    }

    @Override
    public Object returnValue(String funcName, Object... args) {

        return null;
    }

}
