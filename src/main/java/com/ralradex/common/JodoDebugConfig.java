/*
 * Reads string overrides from a private preferences file.
 */
package com.ralradex.common;

import android.content.Context;

/**
 * Testers' overrides, read from the "JodoplayDebugConfig" preferences.
 */
public class JodoDebugConfig {

    private static final String PREFS_NAME = "JodoplayDebugConfig";

    public static String getDebugConfig(Context ctx, String key, String def) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, def);
    }
}
