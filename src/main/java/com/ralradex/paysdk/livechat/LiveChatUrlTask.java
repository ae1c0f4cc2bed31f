/*
 * A Runnable posted by LiveChatManager.loadUrl; it reads owner.webView when it runs, not when it
 * is posted.
 */
package com.ralradex.paysdk.livechat;

final class LiveChatUrlTask implements Runnable {
    final LiveChatManager owner;
    final String url;

    LiveChatUrlTask(LiveChatManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        owner.webView.loadUrl(url);
    }
}
