/*
 * A main-thread task posted by checkNewMessages for a status-200 reply. It increases the live-chat
 * badge on BuoyView, then shows a notification whose text is "content:" followed by the reply's
 * content.
 */
package com.ralradex.paysdk.livechat;

import android.content.Context;

import com.ralradex.paysdk.buoy.BuoyView;

import org.json.JSONException;
import org.json.JSONObject;

final class LiveChatMessageTask implements Runnable {
    final Context context;
    final JSONObject message;

    LiveChatMessageTask(Context context, JSONObject message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        BuoyView.increaseRedPoint(context, "jodoplay_buoy_detail_window_livechat");

        // A missing content field only prints the stack trace; the badge has already been
        // increased by then.
        try {
            NotificationHelper.showNotification(context, "get new", "content:" + message.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
