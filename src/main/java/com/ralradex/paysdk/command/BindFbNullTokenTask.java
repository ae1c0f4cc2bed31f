/*
 * Main-thread task for a successful Facebook login that has no current access token. It reports
 * failure 998 and clears BindFaceBookCmd.DEALING.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;

final class BindFbNullTokenTask implements Runnable {
    final BindFbFacebookCallback callback;

    BindFbNullTokenTask(BindFbFacebookCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        CallbackRegistry.getBindCallback().bindFail(998, "Facebook AccessToken is null");
        BindFaceBookCmd.DEALING = false;
    }
}
