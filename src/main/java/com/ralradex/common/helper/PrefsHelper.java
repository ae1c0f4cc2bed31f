/*
 * Thin wrappers over private SharedPreferences. The two-argument and three-argument forms without
 * a file name all read and write one default file.
 */
package com.ralradex.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access. The forms without a file name all use the one default file.
 */
public class PrefsHelper {

    /**
     * Keys stored through the file-less methods and through put with this name end up in the same
     * file.
     */
    private static final String DEFAULT_FILE = "jodoplay_sdk";

    private static SharedPreferences prefs(Context ctx, String file) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String file, String key, String def) {
        return prefs(ctx, file).getString(key, def);
    }

    public static void putString(Context ctx, String file, String key, String value) {
        // commit writes synchronously and returns a success flag, which these methods ignore.
        prefs(ctx, file).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String file, String key, boolean def) {
        return prefs(ctx, file).getBoolean(key, def);
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context ctx, String key) {
        return getBoolean(ctx, DEFAULT_FILE, key, false);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        prefs(ctx, DEFAULT_FILE).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int def) {
        return prefs(ctx, DEFAULT_FILE).getInt(key, def);
    }

    public static void putInt(Context ctx, String key, int value) {
        prefs(ctx, DEFAULT_FILE).edit().putInt(key, value).commit();
    }

    /** Absent key gives 0 (-1 is a value callers store themselves). */
    public static long getLong(Context ctx, String key) {
        return getLong(ctx, DEFAULT_FILE, key, 0);
    }

    public static long getLong(Context ctx, String key, long def) {
        return getLong(ctx, DEFAULT_FILE, key, def);
    }

    public static long getLong(Context ctx, String file, String key, long def) {
        // Like every getter here, this throws ClassCastException if the key exists with a
        // different stored type.
        return prefs(ctx, file).getLong(key, def);
    }

    public static void putLong(Context ctx, String key, long value) {
        putLong(ctx, DEFAULT_FILE, key, value);
    }

    public static void putLong(Context ctx, String file, String key, long value) {
        prefs(ctx, file).edit().putLong(key, value).commit();
    }

    /** Stores the value under its runtime type. */
    public static void put(Context ctx, String file, String key, Object value) {
        // The branch chosen depends on the value's runtime type, so a getter must use the matching
        // type to read it back.
        SharedPreferences.Editor editor = prefs(ctx, file).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            // Passing null removes the key, so a later read returns the caller's default.
            editor.remove(key);
        } else {
            // Any other type is stored as its text, so a Double of 1.5 is stored as the string
            // "1.5" and must be read with getString.
            editor.putString(key, value.toString());
        }
        editor.commit();
    }
}
