/*
 * Delivers a bridge result to page JavaScript. The JSON string is stored with FacebookManager
 * under a returned id, and a javascript: url that calls the named function is loaded through
 * FacebookViewController. The function's first argument is window.myAndroid.getReslut called with
 * that id, followed by an optional quoted extra argument.
 */
package com.ralradex.facebookActivity.web.bridge;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.facebookActivity.FacebookManager;
import com.ralradex.facebookActivity.FacebookViewController;

import org.json.JSONObject;

public final class JavascriptCallback implements ResultCallback {

    /**
     * JavascriptCallback
     *
     * @param func javascript 函数名
     */
    public JavascriptCallback(String func) {
        this.functionName = func;
    }

    public JavascriptCallback(String func, String extra) {
        this.functionName = func;
        this.extraArg = extra;
    }

    @Override
    public final void onResult(ResultArgs resultArgs) {
        LogUtil.d("JavacriptCallback");
        // A null result or a blank function name sends nothing to the page.
        if (resultArgs != null) {
            if (StringUtil.isBlank(functionName)) {
                return;
            }
            FacebookManager facebookManager = FacebookManager.getInstance(null);
            String jid = facebookManager.putResult(resultArgs.args[0].toString());
            StringBuilder cmd = new StringBuilder();
            cmd.append("javascript:");
            cmd.append(functionName + "(");
            cmd.append("window.myAndroid.getReslut('");
            cmd.append(jid);
            // Example: with func cb, id 7 and extra x, the loaded url is
            // javascript:cb(window.myAndroid.getReslut('7'),"x"); without an extra it ends in
            // '));. JSONObject.quote escapes the extra so it is a valid script string.
            if (StringUtil.isBlank(extraArg)) {
                cmd.append("'));");
            } else {
                cmd.append("'),").append(JSONObject.quote(extraArg)).append(");");
            }
            LogUtil.d("JavascriptCallback cmd: " + cmd);
            FacebookViewController.getInstance().loadUrl(cmd.toString());
        }
    }

    String functionName;
    String extraArg;
}
