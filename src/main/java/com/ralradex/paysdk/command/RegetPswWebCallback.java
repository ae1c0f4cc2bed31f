/*
 * Web view callback for the password retrieval command; closing the page triggers no action.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.webviews.WebViewCallback;

final class RegetPswWebCallback implements WebViewCallback {
    final ShowRegetPswCmd cmd;

    RegetPswWebCallback(ShowRegetPswCmd cmd) {
        this.cmd = cmd;
    }

    @Override
    public final void onDismiss() {}
}
