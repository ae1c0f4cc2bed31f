/*
 * Starts SDK init once per process: it runs on the main thread, caches the game's listener and
 * init params, shows the init prompt window, and starts the version check, whose listener receives
 * this command and the Activity so later steps can continue from there.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.ralradex.base.ContextHolder;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoInitPromptActivity;
import com.ralradex.paysdk.VersionManager;
import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.paysdk.store.InitCache;

/**
 * @Description SDK初始化命令类（多参数）: the sdk_init flow, params [0] Activity, [1] JodoInitParams,
 * [2] InitCallbackListener.
 */
public class SDKInitWithMutiParamsCmd extends ICommand {

    @Override
    public void invoke(InvokeParam invokeParam) {
        // Once PayLauncher.initFinished is true, every later invoke does nothing.
        if (!PayLauncher.initFinished) {
            // Runs on the calling thread, before the hop to the main thread.
            ContextHolder.init(invokeParam.getContext());
            LogUtil.d("SDKInitWithMutiParamsCmd.invoke 1");

            // 保证主线程运行
            if (!MainThreadHelper.isMainThread()) {
                // The reposted task carries the same param back to the main thread; this call
                // returns without caching anything.
                MainThreadHelper.post(new SdkInitWithParamsInvokeTask(this, invokeParam));
                return;
            }
            try {
                // Index 2 is cast before index 1, so a wrong listener type also keeps the params
                // from being stored.
                InitCache.setCallback((InitCallbackListener) invokeParam.getParams()[2]);
                InitCache.setParams((JodoInitParams) invokeParam.getParams()[1]);

                Activity activity = (Activity) invokeParam.getParams()[0];
                JodoInitPromptActivity.popupJodoInitPromptWindow(activity);
                // The version check starts only after both values are cached, so its listener can
                // read them from InitCache.
                VersionManager.getInstance().init(activity, new SdkInitWithParamsVersionListener(this, activity));
            } catch (Exception e) {
                // Wrong types or fewer than three params end up here; the exception is only logged
                // and nothing here tells the init listener.
                LogUtil.e(e);
            }
        }
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
