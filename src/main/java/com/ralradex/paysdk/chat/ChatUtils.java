/*
 * Returns one fixed live-chat page address; nothing is read from config or built per call.
 */
package com.ralradex.paysdk.chat;

/**
 * Where the live-chat page is; LiveChatManager loads it into its web view.
 */
public final class ChatUtils {

    public static String getChatUrl() {
        return "https://chat.service.example/chat/index.html";
    }
}
