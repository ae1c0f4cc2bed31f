/*
 * Base of every bridge action: invoke handles a call and answers through the BridgeResponse,
 * returnValue gives a value for a command, and the register, unregister and finish hooks do
 * nothing unless overridden.
 */
package com.ralradex.facebookActivity.web.bridge;

public abstract class WebAction {

    public abstract void invoke(BridgeResponse response);

    public abstract Object returnValue(String cmd, Object... args);

    public void unregister() {

    }

    public void register() {

    }

    public void finish() {

    }

}
