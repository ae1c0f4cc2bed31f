/*
 * Sends result code 3 with the message "noError" to the callback registered under the activity
 * reporter's callback id.
 */
package com.ralradex.paysdk.wallet;

import com.ralradex.paysdk.core.CallbackRegistry;

final class NoErrorReporter implements Runnable {
    final GooglePayActivity activity;

    NoErrorReporter(GooglePayActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        CallbackRegistry.notifyResult(this.activity.reporter.getCallbackId(), 3, "noError");
    }
}
