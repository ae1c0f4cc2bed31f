/*
 * Finishes SDK init after the version check. Success and failure are handled the same way, so init
 * always goes on.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoInitPromptActivity;
import com.ralradex.paysdk.JodoPlayUpdateWindowActivity;
import com.ralradex.paysdk.UpdateResultCallback;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.flow.PayLauncher;

final class SdkInitVersionListener implements UpdateResultCallback {
    final SDKInitCmd cmd;
    final Activity activity;

    SdkInitVersionListener(SDKInitCmd cmd, Activity activity) {
        this.cmd = cmd;
        this.activity = activity;
    }

    /**
     * If an update window was popped up, the current base activity is closed and the init prompt
     * is shown over the given activity. PayLauncher.init then runs in every case.
     */
    private void finishUpdateCheck() {
        if (JodoPlayUpdateWindowActivity.isPopupUpdateWindow()) {
            BaseActivity.getBaseActivity().Finish();
            JodoInitPromptActivity.popupJodoInitPromptWindow(activity);
        }

        PayLauncher.init(activity);
    }

    @Override
    public final void onSuccess(String msg) {
        LogUtil.d("VersionManager-onSuccess" + msg);
        finishUpdateCheck();
    }

    @Override
    public final void onFailure(String msg) {
        LogUtil.d("VersionManager-onFail" + msg);
        finishUpdateCheck();
    }
}
