/*
 * Closes the auto-login view first, then reports a successful login for the activity's context
 * with both flags set to true.
 */
package com.ralradex.paysdk;

final class AutoLoginCloseTask implements Runnable {

    final JodoAutoLoginActivity activity;

    AutoLoginCloseTask(JodoAutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.closeView();

        JodoSysNoticeActivity.OnLoginSuccess(activity.getContext(), true, true);

    }
}
