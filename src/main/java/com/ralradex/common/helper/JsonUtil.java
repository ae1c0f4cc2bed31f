/*
 * Null-tolerant getters for JSONObject fields. A null object or a missing or mismatched value
 * gives the caller's default.
 */
package com.ralradex.common.helper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values of a JSONObject, or the default when absent or of another form.
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key, String def) {
        // isNull is true both for a missing key and for an explicit JSON null, so neither case
        // produces a string.
        if (json == null || json.isNull(key)) {
            return def;
        }
        return json.optString(key, def);
    }

    public static int getInt(JSONObject json, String key, int def) {
        // optInt and its siblings coerce numeric strings, so "12" gives 12, while text such as "x"
        // gives the default.
        return json == null ? def : json.optInt(key, def);
    }

    public static long getLong(JSONObject json, String key, long def) {
        return json == null ? def : json.optLong(key, def);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        return json == null ? def : json.optBoolean(key, def);
    }

    /** @return the array's items as strings, null if the key is absent */
    public static String[] getStringArray(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // Items that are not strings are converted to text, so [1, true] gives "1" and "true".
            result[i] = array.optString(i);
        }
        return result;
    }
}
