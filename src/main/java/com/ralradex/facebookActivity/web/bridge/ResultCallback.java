/*
 * Receives the outcome of a bridge call; BridgeResponse passes null when it has no result string.
 */
package com.ralradex.facebookActivity.web.bridge;

public interface ResultCallback {
    void onResult(ResultArgs args);
}
