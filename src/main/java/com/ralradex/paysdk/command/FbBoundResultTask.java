/*
 * Reports on the main thread that the server's bind info holds a facebookuserid, by calling the
 * bind callback with true.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;

final class FbBoundResultTask implements Runnable {
    final CheckFbMessageTask parent;

    FbBoundResultTask(CheckFbMessageTask checkFbMessageTask) {
        this.parent = checkFbMessageTask;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().resultcallback(true);
    }
}
