/*
 * Receives the outcome of the Facebook login started by LoginTask and reports it through that
 * task's BridgeResponse. Cancel and error answer the page directly, while success posts a
 * LoginSuccessTask to the main thread so the action itself runs.
 */
package com.ralradex.facebookActivity.web;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.ralradex.common.helper.MainThreadHelper;

final class LoginCallback implements FacebookCallback {
    final LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel() {
        task.request.cancel();
    }

    @Override
    public final void onError(FacebookException e) {
        // The exception message becomes the data of an error result with code 1000.
        task.request.error(e.getMessage());
    }

    @Override
    public final void onSuccess(Object o) {
        MainThreadHelper.post(new LoginSuccessTask(this));
    }
}
