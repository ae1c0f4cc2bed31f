/*
 * Shows and cancels the single live-chat notification, always under id 222, so each new message
 * replaces the previous one and cancelNotification removes it. Tapping the notification opens
 * JodoWebviewActivity with the live-chat extra set. The large icon is the app icon, either taken
 * directly as a bitmap or drawn onto a new ARGB_8888 bitmap.
 */
package com.ralradex.paysdk.livechat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.JodoWebviewActivity;

public final class NotificationHelper {
    public static String title = null;
    public static String content = null;
    /**
     * showNotification resets notificationId to -1 and tag to null at the end of every call.
     */
    public static int notificationId = -1;
    public static String tag = null;

    public static void cancelNotification(Context context) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(222);
    }

    /**
     * The title parameter hides the static title field and is used as given. A null content falls
     * back to the jodoplay_service_nolify_content string.
     */
    public static void showNotification(Context context, String title, String content) {
        LogUtil.d("JCPCCSNotification.notify 1");
        NotificationManager notifMgr = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setClass(context, JodoWebviewActivity.class);
        intent.putExtra(JodoWebviewActivity.liveChatExtra, true);
        // SINGLE_TOP reuses the activity when it is already on top instead of stacking a second
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; setAutoCancel below also
        // removes the notification when it is tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Notification notification = null;
        LogUtil.d("JCPCCSNotification.notify 2");
        try {
            LogUtil.d("JCPCCSNotification.notify 21");
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext())
                    .setContentTitle(title)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentText(content == null ?
                            ResourceUtil.getString(context, "jodoplay_service_nolify_content", "") : content)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(context.getApplicationInfo().icon);
            Drawable drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
            Bitmap bitmap;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                // Drawables other than BitmapDrawable are drawn at their intrinsic size. For
                // example, a 96x96 drawable gives a 96x96 bitmap, with bounds covering the whole
                // canvas.
                Bitmap.Config config = Bitmap.Config.ARGB_8888;
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), config);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
            notification = notificationBuilder
                    .setLargeIcon(bitmap)
                    .setAutoCancel(true)
                    .getNotification();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        notifMgr.notify(222, notification);
        LogUtil.d("JCPCCSNotification.notify 3");

        notificationId = -1;
        NotificationHelper.tag = null;
    }
}
