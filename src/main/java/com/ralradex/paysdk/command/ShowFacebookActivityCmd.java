/*
 * Opens the Facebook activity screen once the SDK has finished initializing. Off the main thread,
 * invoke wraps itself and its param in a task, posts it through MainThreadHelper and returns. On
 * the main thread it shows a toast and stops if PayLauncher is not initialized or the context is
 * not an Activity. Otherwise it stores the gift listener in CallbackRegistry and calls
 * FacebookManager.show.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;
import android.widget.Toast;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.FacebookGiftListener;
import com.ralradex.paysdk.flow.PayLauncher;

/**
 * <pre>
 * 功能概述:
 * 显示 FacebookActivity 界面
 * </pre>
 */
public class ShowFacebookActivityCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        if (!MainThreadHelper.isMainThread()) {
            LogUtil.e("jodo, ShowFacebookActivityCmd required run on mainThread");
            MainThreadHelper.post(new ShowFacebookActivityInvokeTask(this, param));
            return;
        }

        if (!PayLauncher.initFinished) { // 初始化未完成
            Toast.makeText(param.getContext(), com.ralradex.common.helper.ResourceUtil.getString(param.getContext(), "jodoplay_init_fail_with_facebook_activity", ""),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The context is cast to Activity for show(), so any other kind of context gets a toast
        // instead of the screen.
        if (!(param.getContext() instanceof Activity)) {
            Toast.makeText(param.getContext(), com.ralradex.common.helper.ResourceUtil.getString(param.getContext(), "jodoplay_facebook_activity", ""),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 注册 Facebook 礼包回调监听
        LogUtil.d("ShowPayViewCmd.invoke 1");
        // params[0] must be a FacebookGiftListener; it is not null-checked. It is stored before
        // show() is called, so it is already registered when the screen opens.
        FacebookGiftListener giftListener = (FacebookGiftListener) param.getParams()[0];
        CallbackRegistry.setFacebookGiftListener(giftListener);

        FacebookManager facebookManager = FacebookManager.getInstance(param.getContext());
        facebookManager.show((Activity) param.getContext());

    }

    /**
     * Always returns null; this command answers no queries.
     */
    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
