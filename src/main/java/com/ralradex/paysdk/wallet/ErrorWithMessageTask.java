/*
 * Captures the order id and message at construction, so the report names that order even if the
 * session has moved on.
 */
package com.ralradex.paysdk.wallet;

import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * Reports a failed Google order to the CP with the text the user sees. The manager may be null:
 * the server check also fails with no session running.
 */
final class ErrorWithMessageTask implements Runnable {
    final GooglePayManager manager;
    final String cpOrderId;
    final String message;

    ErrorWithMessageTask(GooglePayManager manager, String cpOrderId, String message) {
        this.manager = manager;
        this.cpOrderId = cpOrderId;
        this.message = message;
    }

    public final void run() {
        // 5 is the failure code used throughout the wallet classes.
        CallbackRegistry.notifyResult(cpOrderId, 5, message);
    }
}
