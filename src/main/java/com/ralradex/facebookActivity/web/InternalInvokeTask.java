/*
 * Runnable that calls an action's doInternal for one request; LoginRequiredAction posts it to the
 * main thread once the current token is valid and has the needed permission.
 */
package com.ralradex.facebookActivity.web;

import com.ralradex.facebookActivity.web.bridge.BridgeResponse;

final class InternalInvokeTask implements Runnable {
    final LoginRequiredAction owner;
    final BridgeResponse request;

    InternalInvokeTask(LoginRequiredAction owner, BridgeResponse request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run() {
        owner.doInternal(request);
    }
}
