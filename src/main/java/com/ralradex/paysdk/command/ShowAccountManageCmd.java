package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.paysdk.JodoWebviewActivity;

public class ShowAccountManageCmd extends ICommand {

    @Override
    public void invoke(final InvokeParam invokeParam) {
        // The result comes back through AccountManageCallback, so returnValue stays null.
        Context context = invokeParam.getContext();
        JodoWebviewActivity.open(context, "https://account.paysdk.example/usercenter/mainpage", null, new AccountManageCallback(this));
    }

    @Override
    public Object returnValue(String cmdKey, Object... objs) {
        return null;
    }

    
}
