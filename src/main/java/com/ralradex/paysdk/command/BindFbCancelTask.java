/*
 * Runs on the main thread when the Facebook login for binding is cancelled: it reports bindCancel
 * to the bind callback and clears the static BindFaceBookCmd.DEALING flag.
 */
package com.ralradex.paysdk.command;

import android.util.Log;

import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbCancelTask implements Runnable {
    final BindFbFacebookCallback callback;

    BindFbCancelTask(BindFbFacebookCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Log.e("djtest", "bbbbb");
        CallbackRegistry.getBindCallback().bindCancel();
        BindFaceBookCmd.DEALING = false;
    }
}
