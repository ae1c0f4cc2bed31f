/*
 * Runs on the main thread as the last step of start-up, whether the configuration came from the
 * network or from the cache. It marks PayLauncher as finished and closes the start-up prompt if
 * that is the current activity. It shows optional debug and test toasts, and, unless start-up is
 * silent, notifies the registered init listener and refreshes the floating button's badge. Finally
 * it records step 1 with CallbackRegistry and clears PayLauncher.initialized.
 */
package com.ralradex.paysdk;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.flow.PayLauncher;

final class InitFinishTask implements Runnable {
    final FetchOnlineInfoCallback callback;

    InitFinishTask(FetchOnlineInfoCallback callback) {
        this.callback = callback;
    }

    public void run() {
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 31");
        PayLauncher.initFinished = true;
        // 关闭初始化等待界面
        if (BaseActivity.getBaseActivity() instanceof JodoInitPromptActivity) {
            BaseActivity.getBaseActivity().Finish();
        }

        // A blank or absent "init_toast" debug setting shows no toast.
        String debugtoast = JodoDebugConfig.getDebugConfig(callback.context, "init_toast", null);
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 32");
        if (!StringUtil.isBlank(debugtoast)) {
            LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 321");
            ToastUtil.show(debugtoast, callback.context);
        }
        if (DynamicAPK.sTestChange) {
            ToastUtil.show("Init SDK SUC", callback.context);
            LogUtil.e("Init SDK SUC");
        }
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 33");
        if (!callback.silent) {
            LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 331");
            LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 333");
            CallbackRegistry.notifyInitSuccess(callback.context);
        }
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 34");
        if (!callback.silent) {
            LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 341");
            BuoyView.getInstance().updateCtrlBadge();
        }

        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 35");
        CallbackRegistry.setStep(callback.context, 1);
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 36");
        // Cleared here at the very end; RetryFetchTask also clears it before starting a new fetch.
        PayLauncher.initialized = false;

    }
}
