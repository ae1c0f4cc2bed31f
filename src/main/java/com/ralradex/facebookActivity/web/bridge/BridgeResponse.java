/*
 * Carries the arguments of one bridge call and turns its outcome into a JSON string passed to a
 * ResultCallback. Every result has a state object with code and msg: 0 and ok, 1003 and
 * not_log_in, 102 and cancel, or a caller's code (1000 by default) with msg error; success and
 * error may add a data field. Build it with create and the chained setters, and set the callback
 * before any result is sent, because results are dropped while it is null.
 */
package com.ralradex.facebookActivity.web.bridge;

import android.content.Context;

import com.ralradex.common.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeResponse extends Params {

    public static BridgeResponse create() {
        return new BridgeResponse();
    }

    public final BridgeResponse setContext(Context context) {
        this.context = context;
        return this;
    }

    public final BridgeResponse setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void successWithoutData() {
        success((JSONObject) null);
    }

    /**
     * Example: success with {"id":1} sends {"state":{"code":0,"msg":"ok"},"data":{"id":1}}; with
     * null, the data key is left out.
     */
    public final void success(JSONObject json) {
        try {
            JSONObject result = new JSONObject();
            JSONObject state = new JSONObject();
            state.put("code", 0);
            state.put("msg", "ok");
            result.put("state", state);
            if (json != null) {
                result.put("data", json);
            }
            sendResult(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final void notLoggedIn() {
        try {
            JSONObject result = new JSONObject();
            JSONObject state = new JSONObject();
            state.put("code", 1003);
            state.put("msg", "not_log_in");
            result.put("state", state);
            sendResult(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void error(String msg) {
        error(1000, msg);
    }

    public final void error(int code, String msg) {
        try {
            JSONObject result = new JSONObject();
            JSONObject state = new JSONObject();
            state.put("code", code);
            // msg is always the word error; the caller's message goes into data as a plain string,
            // and a blank message leaves data out.
            state.put("msg", "error");
            result.put("state", state);
            if (!StringUtil.isBlank(msg)) {
                result.put("data", msg);
            }

            sendResult(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void cancel() {
        JSONObject result = new JSONObject();

        try {
            JSONObject state = new JSONObject();
            state.put("code", 102);
            state.put("msg", "cancel");
            result.put("state", state);
            sendResult(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result string is wrapped as the only element of ResultArgs.args; a blank string would
     * reach the callback as null ResultArgs.
     */
    private void sendResult(String result) {
        if (callback != null) {
            ResultArgs ra = null;
            if (!StringUtil.isBlank(result)) {
                ra = new ResultArgs();
                ra.args = new String[]{result};
            }
            callback.onResult(ra);
        }
    }

    public final void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Whether a login may be started when the token is unusable; LoginRequiredAction reads it
     * through isLoggedIn, and it defaults to false.
     */
    private boolean loggedIn = false;
    private ResultCallback callback;
    private Context context;

    public final Context getContext() {
        return context;
    }
}
