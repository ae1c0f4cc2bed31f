/*
 * Parses a whole answer string once into a status and a data object, both fixed afterwards.
 */
package com.ralradex.paysdk.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: {"state":{"code":0,"msg":"..."},"data":{...}}, code 0 = ok.
 */
public class ApiResponse {
    private final Status status;
    private final JSONObject data;

    private ApiResponse(Status status, JSONObject data) {
        this.status = status;
        this.data = data;
    }

    /**
     * Throws JSONException only when the text is not a JSON object; a missing state block gives
     * code -1 and an empty message, so {"data":{}} parses with code -1.
     */
    public static ApiResponse parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        JSONObject state = obj.optJSONObject("state");
        Status status = state == null ? new Status(-1, "") : new Status(state.optInt("code", -1), state.optString("msg", ""));
        JSONObject data = obj.optJSONObject("data");
        // data is never null: a missing block becomes an empty object, so callers need no null
        // check, and getString on it throws for a missing key instead.
        return new ApiResponse(status, data == null ? new JSONObject() : data);
    }

    public Status getStatus() {
        return status;
    }

    public JSONObject getData() {
        return data;
    }

    public static class Status {
        private final int code;
        private final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
