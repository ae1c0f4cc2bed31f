/*
 * Reports false to the bind callback when the server's successful reply has no acc_bined_info
 * object at all.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.core.CallbackRegistry;

final class NoBindInfoResultTask implements Runnable {
    final CheckFbMessageTask parent;

    NoBindInfoResultTask(CheckFbMessageTask checkFbMessageTask) {
        this.parent = checkFbMessageTask;
    }

    @Override
    public final void run() {
        CallbackRegistry.getFbBindCallback().resultcallback(false);
    }
}
