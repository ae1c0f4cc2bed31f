/*
 * Passes login results from the change-account view on to the game's listener.
 */
package com.ralradex.paysdk.command;

import android.app.Activity;
import android.content.Context;

import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;

final class ChangeAccountLoginCallback implements LoginCallbackListener {
    final ChangeAccountViewCmd cmd;
    final LoginWithActivityCallbackListener listener;
    final Context context;

    ChangeAccountLoginCallback(ChangeAccountViewCmd cmd, LoginWithActivityCallbackListener listener, Context context) {
        this.cmd = cmd;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onLoginCallback(int code, String gameUid, String sessionToken) {
        // Code 0 is passed on and then finishes the context, which must be an Activity or the cast
        // throws. Code 1 is only passed on. Every other code is dropped and the listener never
        // hears of it.
        switch (code) {
            case 0:
                listener.onLoginCallback(code, gameUid, sessionToken);
                ((Activity) context).finish();
                break;
            case 1:
                listener.onLoginCallback(code, gameUid, sessionToken);
                break;
            default:
                break;
        }
    }
}
