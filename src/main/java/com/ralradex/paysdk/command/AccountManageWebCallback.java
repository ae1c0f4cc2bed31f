/*
 * Web view callback for the account management command; closing the page triggers no action.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class AccountManageWebCallback implements WebViewCallback {
    final ShowAccountManageCmd cmd;

    AccountManageWebCallback(ShowAccountManageCmd cmd) {
        this.cmd = cmd;
    }

    @Override
    public final void onDismiss() {}
}
