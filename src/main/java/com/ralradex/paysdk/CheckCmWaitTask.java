/*
 * Runs SDK initialization through InitHelper.init on whichever thread executes it. When the
 * usecheckcm debug value is non-empty, it first blocks until a CheckCm result exists and turns cm
 * off on a negative result.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.text.TextUtils;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.paysdk.command.CheckCMCmd;

/**
 * 调用InitHelper.init完成SDK初始化；若调试配置开启了usecheckcm，则先等待CheckCm结果
 */
final class CheckCmWaitTask implements Runnable {

    final InitSDKService service;

    final Context context;

    final boolean initFlag;

    final ResultCallback callback;

    CheckCmWaitTask(InitSDKService initSDKService,
                                    Context context, boolean initFlag, ResultCallback callback) {
        this.service = initSDKService;
        this.context = context;
        this.initFlag = initFlag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final String usecheckcm = JodoDebugConfig.getDebugConfig(context, "usecheckcm", null);
        if (TextUtils.isEmpty(usecheckcm)) {
            InitHelper.init(context, callback);
        } else {
            // Polls every 500 ms with no time limit, blocking this thread until getCheckCmResult
            // turns true; an interrupt is only printed and polling goes on.
            do {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!CheckCMCmd.getCheckCmResult);

            // cmAvailable is only ever cleared here, never set back to true, so an earlier false
            // stays false.
            if (!CheckCMCmd.cmResult) {
                InitHelper.cmAvailable = false;
            }
            InitHelper.init(context, callback);
        }
    }
}
