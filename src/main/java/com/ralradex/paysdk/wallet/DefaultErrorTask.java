/*
 * A Runnable that reports failure code 5 for the wallet session's order.
 */
package com.ralradex.paysdk.wallet;

import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * Reports the session's order as failed with the default text. The manager may be null.
 */
final class DefaultErrorTask implements Runnable {
    final GooglePayManager manager;

    DefaultErrorTask(GooglePayManager manager) {
        this.manager = manager;
    }

    public final void run() {
        // The order id is the static GooglePayManager.cpOrderId, read when the task runs, so it
        // reports whatever order is current at that time rather than at construction.
        CallbackRegistry.notifyResult(GooglePayManager.cpOrderId, 5, "unknown error");
    }
}
