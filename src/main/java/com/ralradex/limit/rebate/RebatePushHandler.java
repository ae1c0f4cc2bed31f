/*
 * Turns a push body into one notification. A blank "message" is only logged. Otherwise the message
 * is posted under a fixed id, titled with the app's label and shown with the app's icon, and
 * tapping it opens the app's launch activity.
 */
package com.ralradex.limit.rebate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralradex.common.tools.IntentUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;

import org.json.JSONObject;

/**
 * The rebate push (FCM push_type 0): its "message" is shown to the player as a notification, titled
 * with the game's name, that opens the game.
 */
public final class RebatePushHandler {

    /**
     * A fixed id, so a newer rebate push replaces one that is still shown instead of adding a
     * second notification.
     */
    static final int NOTIFICATION_ID = 223;

    public static void handle(Context context, JSONObject body) {
        String message = body.optString("message");
        if (StringUtil.isBlank(message)) {
            LogUtil.d("RebatePushHandler: no message in " + body);
            return;
        }
        Intent open = IntentUtil.getLaunchIntent(context, context.getPackageName());
        // With no launch intent, the notification still appears but does nothing when tapped;
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with the new extras, and auto-cancel
        // removes the notification once it is tapped.
        PendingIntent contentIntent = open == null ? null
                : PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
