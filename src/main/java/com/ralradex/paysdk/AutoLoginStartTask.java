/*
 * Posts message 5 to the activity's handler, which AutoLoginHandler treats as one countdown tick.
 */
package com.ralradex.paysdk;

final class AutoLoginStartTask implements Runnable {

    final JodoAutoLoginActivity activity;

    AutoLoginStartTask(JodoAutoLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mHandler.sendEmptyMessage(5);
    }
}
