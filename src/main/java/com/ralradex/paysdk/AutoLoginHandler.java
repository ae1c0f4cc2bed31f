/*
 * Runs the auto-login screen's timed steps on the given looper, chosen by message code: 5 is one
 * countdown tick, 1 finishes the activity and reports login success, and 2 clears queued 1 and 2
 * messages. Exceptions from any step are logged rather than thrown out of handleMessage.
 */
package com.ralradex.paysdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralradex.common.util.LogUtil;

/**
 * 静默登录和登录询问界面Handler,处理Activity的倒计时等线程事务
 */
final class AutoLoginHandler extends Handler {

    final JodoAutoLoginActivity activity;

    AutoLoginHandler(JodoAutoLoginActivity activity,
                       Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1:
                    activity.Finish();
                    JodoSysNoticeActivity.OnLoginSuccess(activity.getContext(), true, true);
                    // Message 2 arrives two seconds later (2 * 1000 ms) to drop any 1 or 2 still
                    // waiting in the queue.
                    activity.mHandler.sendEmptyMessageDelayed(2, 2 * 1000);
                    activity.mHandler.removeMessages(1);
                    break;
                case 2:
                    activity.mHandler.removeMessages(1);
                    activity.mHandler.removeMessages(2);
                    break;
                case 5:
                    // Ticks do nothing once mIsCancel is set; otherwise, with mInterval 2, the
                    // first two ticks render 1 and 0 and the third tick calls login.
                    if (!activity.mIsCancel) {
                        if (activity.mInterval > 0) {
                            activity.mInterval--;
                            activity.renderTitle(activity.mInterval);
                            activity.sendInterval();

                        } else {
                            activity.login();
                        }
                    }
                    break;
            }
        } catch (Throwable throwable) {
            LogUtil.e(throwable);
        }
    }
}
