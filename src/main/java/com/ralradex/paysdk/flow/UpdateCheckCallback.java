/*
 * Receives the outcome of UpdateCheckTask: the raw response text on success, or an error message,
 * which may be null, on failure.
 */
package com.ralradex.paysdk.flow;

public interface UpdateCheckCallback {
    void onSuccess(String result);
    void onFailure(String errMsg);
}
