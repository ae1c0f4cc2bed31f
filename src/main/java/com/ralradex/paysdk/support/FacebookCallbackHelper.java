/*
 * Lazily creates a single CallbackManager on first use, under the class lock, so concurrent
 * callers get the same instance.
 */
package com.ralradex.paysdk.support;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;

/**
 * The one Facebook CallbackManager the SDK's like, share and login screens register with; the host
 * activity hands its results to it.
 */
public final class FacebookCallbackHelper {
    private static CallbackManager callbackManager;

    public static synchronized CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Going through getCallbackManager creates the manager if none exists yet, so a result
        // always has a manager to reach.
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
