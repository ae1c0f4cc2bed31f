/*
 * Null-tolerant string tests: empty, blank after trimming, and email format per
 * Patterns.EMAIL_ADDRESS; null counts as empty and blank but never as an email.
 */
package com.ralradex.common.util;

import android.util.Patterns;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }
}
