/*
 * Opens the account management web page in the SDK web view activity from the invoke context,
 * passing no extra parameters.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.paysdk.JodoWebviewActivity;

public class ShowAccountManageCmd extends ICommand {

    @Override
    public void invoke(final InvokeParam invokeParam) {
        // The result comes back through AccountManageWebCallback, so returnValue stays null.
        Context context = invokeParam.getContext();
        JodoWebviewActivity.openWebPageWithParams(context, "https://account.paysdk.example/usercenter/mainpage", null, new AccountManageWebCallback(this));
    }

    @Override
    public Object returnValue(String cmdKey, Object... objs) {
        return null;
    }

    
}
