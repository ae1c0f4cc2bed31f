/*
 * Command that forwards the game's onActivityResult to FacebookCallbackHelper unchanged, so
 * Facebook screens the SDK opened on that Activity get their answer; it keeps no state and its
 * query entry answers null.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;
import android.content.Intent;

import com.ralradex.paysdk.support.FacebookCallbackHelper;

/**
 * <pre>
 * 功能概述:
 * 游戏 Activity 的 onActivityResult: params [0] Integer requestCode, [1] Integer resultCode,
 * [2] Intent data. Facebook answers the screens the SDK opens on the game's Activity (bind_fb's
 * login, the Facebook activity page's login, share and requests) there, so the result goes on to
 * the SDK's one Facebook CallbackManager.
 * </pre>
 */
public class ActivityOnResultCmd extends ICommand {

    @Override
    public void invoke(InvokeParam param) {
        // Fewer than three params, a null Integer or a wrong type throws here, and
        // CommandManager.invoke swallows it, so the result is lost.
        int requestCode = (Integer) param.getParams()[0];
        int resultCode = (Integer) param.getParams()[1];
        Intent data = (Intent) param.getParams()[2];
        // The context must be the Activity itself; an application context fails this cast.
        FacebookCallbackHelper.dispatchActivityResult((Activity) param.getContext(), requestCode, resultCode, data);
    }

    @Override
    public Object returnValue(String funcName, Object... args) {
        return null;
    }

}
