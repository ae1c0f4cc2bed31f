/*
 * Parses the server's order response and turns it into a success or an error report. Success needs
 * a "state" object whose "code" is 0.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;

import org.json.JSONObject;

final class OrderResponseHandler implements Runnable {
    final Context context;
    final GooglePayInfo info;
    final String payload;

    final String responseJson;

    final GooglePayService service;

    OrderResponseHandler(GooglePayService googlePayService, String responseJson, Context context, String payload, GooglePayInfo googlePayInfo) {
        this.service = googlePayService;
        this.responseJson = responseJson;
        this.context = context;
        this.payload = payload;
        this.info = googlePayInfo;
    }

    public final void run() {
        try {
            JSONObject object = new JSONObject(this.responseJson);
            if (object.has("state")) {
                JSONObject subObject = object.getJSONObject("state");
                // A missing code counts as -1, so it is reported as error 2007.
                int stateCode = subObject.has("code") ? subObject.getInt("code") : -1;
                if (stateCode != 0) {
                    // For example, {"state":{"code":5}} is reported as "[error=2007,code=5]".
                    GooglePayService.reportCheckError(this.info, "[error=2007,code=" + stateCode + "]");
                    return;
                }
                GooglePayService.handler.sendResult(true, this.info, null);
                return;
            }
            // Reached when the JSON has no "state" key.
            GooglePayService.reportCheckError(this.info, "[error=2003]");
        } catch (Exception e) {
            e.printStackTrace();
            // Invalid JSON, or a "state" that is not an object, is reported as error 2002.
            GooglePayService.reportCheckError(this.info, "[error=2002]");
        }
    }
}
