/*
 * Main-thread task for a Facebook login error. It reports bind failure code 999 with the
 * exception's text, then clears BindFaceBookCmd.DEALING, as every ending of the bind flow does.
 */
package com.ralradex.paysdk.command;

import com.facebook.FacebookException;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbErrorTask implements Runnable {
    final BindFbFacebookCallback callback;
    final FacebookException exception;

    BindFbErrorTask(BindFbFacebookCallback callback, FacebookException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        CallbackRegistry.getBindCallback().bindFail(999, exception.toString());
        BindFaceBookCmd.DEALING = false;
    }
}
