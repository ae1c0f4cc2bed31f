/*
 * Ends a Facebook share started from CustomerServiceActivity, and every outcome closes the
 * activity. Success stores the current time under "LastTimeFBShare" and reports 0 to the
 * registered share listener. An error reports -1, and a cancel reports nothing.
 */
package com.ralradex.paysdk;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * Callback for facebook object
 */
final class FacebookShareCallback implements FacebookCallback {
    final CustomerServiceActivity activity;

    FacebookShareCallback(CustomerServiceActivity activity) {
       this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(FacebookException e) {
        CallbackRegistry.getFaceBookShareCallbackListener().onFaceBookShareCallBack(-1);
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {
        // Stored before notifying, so the new timestamp is already in place by the time the share
        // listener runs.
        PrefsHelper.putLong(activity.getApplicationContext(), "LastTimeFBShare", System.currentTimeMillis());
        CallbackRegistry.getFaceBookShareCallbackListener().onFaceBookShareCallBack(0);
        activity.finish();
    }
}
