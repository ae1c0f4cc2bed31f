/*
 * Reports false to the bind callback on the main thread when the server's bind info exists but
 * holds no facebookuserid.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;

final class FbNotBoundResultTask implements Runnable {
    final CheckFbMessageTask parent;

    FbNotBoundResultTask(CheckFbMessageTask checkFbMessageTask) {
        this.parent = checkFbMessageTask;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().resultcallback(false);
    }
}
