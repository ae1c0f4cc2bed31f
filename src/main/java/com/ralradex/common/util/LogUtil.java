package com.ralradex.common.util;

import android.util.Log;

/**
 * SDK log: android.util.Log under one tag, filtered by a level threshold (android.util.Log levels).
 */
public class LogUtil {

    /**
     * Default tag until setTag changes it; a null tag is ignored, so Log always gets a non-null
     * tag.
     */
    private static String tag = "sdk";
    /**
     * Log's levels rise from VERBOSE to ERROR, and a message prints when the threshold is at or
     * below its level: at INFO, d is dropped while i and e print.
     */
    private static int level = Log.DEBUG;

    public static void setTag(String t) {
        if (t != null) {
            tag = t;
        }
    }

    public static void setLevel(int l) {
        // Any int is accepted; a value above ERROR silences every method here.
        level = l;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void d(String msg) {
        if (level <= Log.DEBUG) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (level <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(t), t);
        }
    }

    public static void e(String msg, Throwable t) {
        if (level <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
