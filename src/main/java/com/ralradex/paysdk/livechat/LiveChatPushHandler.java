/*
 * Entry point for a pushed customer-service message; it decides whether to show the message and,
 * if so, hands it to LiveChatMessageTask on the main thread.
 */
package com.ralradex.paysdk.livechat;

import android.content.Context;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PrefsHelper;

import org.json.JSONObject;

/**
 * A customer-service message pushed to this device (FCM push_type 1) is taken as a polled one is
 * (LiveChatManager.checkNewMessages): the live-chat red point and the notification of its
 * "content", unless the player is chatting.
 */
public final class LiveChatPushHandler {

    public static void handle(Context context, JSONObject message) {
        // The chatting flag defaults to false, so a device with no saved flag shows the message;
        // while the player is chatting, nothing is posted.
        if (!PrefsHelper.getBoolean(context, "livechat_chat_status_prefer", "livechat_chat_status_ischatting", false)) {
            MainThreadHelper.post(new LiveChatMessageTask(context, message));
        }
    }
}
