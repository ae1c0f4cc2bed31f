/*
 * Called when the chat view closes; LiveChatManager forgets the listener right after calling it.
 */
package com.ralradex.paysdk.livechat;

public interface LiveChatListener {
    void onChatClosed();
}
