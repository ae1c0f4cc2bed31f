/*
 * Stores one application-wide context for code that has no context of its own.
 */
package com.ralradex.base;

import android.content.Context;

import com.ralradex.paysdk.core.CallbackRegistry;

/**
 * Keeps the application context (CallbackRegistry.appContext) for the parts that run without one.
 */
public class ContextHolder {

    public static void init(Context ctx) {
        if (ctx != null) {
            // A null application context falls back to the context that was given. A null argument
            // leaves the stored value unchanged.
            CallbackRegistry.appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
