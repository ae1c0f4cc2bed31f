/*
 * Runs a Facebook bind on the main thread: it stores the game's listener, lets only one bind run
 * at a time through DEALING, registers a login callback on the shared CallbackManager and starts
 * the login; BindFB then sends the server request in the background.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.BindFbCallbackListener;
import com.ralradex.paysdk.support.FacebookCallbackHelper;

import java.util.Arrays;

/**
 * <pre>
 * 功能概述:
 * 绑定 Facebook: params [0] BindFbCallbackListener; the context must be the game's Activity.
 * Facebook login -> graph "me" -> usercenter/bindfacebook for the current account. The login
 * answers in the game's onActivityResult, which the game hands on with activity_on_activityresult.
 * </pre>
 */
public class BindFaceBookCmd extends ICommand {

    /** a bind is in flight; each of its outcomes clears it */
    static volatile boolean DEALING = false;

    /**
     * Note the task's argument order: accessToken comes before fbUserId.
     */
    static void BindFB(Activity activity, String fbUserId, String accessToken) {
        MainThreadHelper.runInBackground(new BindFbRequestTask(activity, accessToken, fbUserId));
    }

    @Override
    public void invoke(InvokeParam param) {
        // Off the main thread, invoke reposts itself through BindFbInvokeTask and returns; only
        // the main-thread run does the work.
        if (!MainThreadHelper.isMainThread()) {
            LogUtil.d("BindFaceBookCmd-invoke-1");
            MainThreadHelper.post(new BindFbInvokeTask(this, param));
            return;
        }
        // Stored before the DEALING check, so the newest listener is kept even when this call is
        // then dropped as a duplicate.
        CallbackRegistry.setBindCallback((BindFbCallbackListener) param.getParams()[0]);
        Activity activity = (Activity) param.getContext();
        if (DEALING) {
            LogUtil.d("BindFaceBookCmd-invoke dealing");
            return;
        }
        DEALING = true;
        // Registered before the login starts, so the answer that reaches the shared
        // CallbackManager through activity_on_activityresult finds this callback.
        LoginManager.getInstance().registerCallback(FacebookCallbackHelper.getCallbackManager(), new BindFbFacebookCallback(this, param));
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
