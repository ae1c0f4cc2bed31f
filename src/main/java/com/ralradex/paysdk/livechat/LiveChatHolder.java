/*
 * Holds the eagerly created LiveChatManager that every static method of that class returns.
 */
package com.ralradex.paysdk.livechat;

final class LiveChatHolder {
    public static LiveChatManager instance = new LiveChatManager();
}
