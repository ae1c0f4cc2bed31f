/*
 * Static fields shared by the whole process: each setter replaces the previous value and nothing
 * here clears them, so a later sdk_init overwrites an earlier one.
 */
package com.ralradex.paysdk.store;

import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.interfaces.InitCallbackListener;

/**
 * What the game handed to sdk_init, kept until init finishes.
 */
public final class InitCache {
    private static InitCallbackListener callback;
    private static JodoInitParams params;

    public static void setCallback(InitCallbackListener listener) {
        callback = listener;
    }

    public static InitCallbackListener getCallback() {
        return callback;
    }

    public static void setParams(JodoInitParams initParams) {
        params = initParams;
    }
}
