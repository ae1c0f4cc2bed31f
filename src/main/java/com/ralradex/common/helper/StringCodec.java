/*
 * Encodes bytes as single-line Base64, where NO_WRAP adds no line breaks; decode returns its input
 * unchanged and does not use charset.
 */
package com.ralradex.common.helper;

import android.util.Base64;

public class StringCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Hidden strings stay as they are given. */
    public static String decode(String text, String charset) {
        return text;
    }
}
