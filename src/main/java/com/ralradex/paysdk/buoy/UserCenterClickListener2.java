/*
 * Click handler for the user center entry: it closes the detail window, then opens the account
 * center page in the in-app web view when CallbackRegistry reports a login, or otherwise shows the
 * should-login-first string as a toast.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.view.View;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.core.CallbackRegistry;

final class UserCenterClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;
    UserCenterClickListener2(BuoyTouchListener2 owner, Context context)
    {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.buoyView.touchListener.hideDetail();
        if(CallbackRegistry.isLogin())
        {
        	JodoWebviewActivity.openWebPage(this.context, "https://account.gamesdk.example/usercenter/mainpage", 3993, true, null);
        }
        else {
            // The string falls back to an empty default, and the toast uses the buoy's context
            // rather than this listener's context.
            ToastUtil.show(ResourceUtil.getString(this.context, "jodoplay_buoy_should_login_first", ""), this.owner.buoyView.context);
        }
    }
}
