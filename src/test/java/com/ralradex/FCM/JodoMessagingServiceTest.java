/*
 * Builds JodoMessagingService with a messaging intent under Robolectric and idles the main looper.
 * It then reads the live-chat red point from shared preferences and the posted notifications from
 * the notification manager's shadow. Customer-service pushes carry data extras and land on
 * notification id 222. Rebate pushes carry a JSON notification body and land on 223.
 */
package com.ralradex.FCM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralradex.common.helper.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pushes as FCM delivers them: a customer-service message reaches the live-chat red point and
 * notification, a rebate push its own notification.
 */
@RunWith(RobolectricTestRunner.class)
public class JodoMessagingServiceTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(String... extras) {
        // Every push names a sender through EXTRA_FROM. The extras then follow as name, value
        // pairs, so an odd count would read past the array end.
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(RemoteMessage.EXTRA_FROM, "sender-1");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // startCommand delivers the intent the way FCM would. Idling the main looper afterwards
        // runs any work posted there before the assertions look.
        Robolectric.buildService(JodoMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int liveChatRedPoint() {
        return app.getSharedPreferences("buoy_red_point", Context.MODE_PRIVATE).getInt("jodoplay_buoy_detail_window_livechat", 0);
    }

    @Test
    public void customerServiceMessageLightsTheLiveChatUnlessThePlayerIsChatting() {
        push("push_type", "1", "body", "{\"content\":\"your order arrived\"}");
        assertEquals(1, liveChatRedPoint());
        Notification n = shadowOf(notifications).getNotification(222);
        assertEquals("content:your order arrived", shadowOf(n).getContentText().toString());

        // Without clearing, the notification from the first push would still sit on id 222, and
        // the null check below could never pass.
        notifications.cancelAll();
        PrefsHelper.put(app, "livechat_chat_status_prefer", "livechat_chat_status_ischatting", Boolean.TRUE);
        push("push_type", "1", "body", "{\"content\":\"second\"}");
        assertEquals(1, liveChatRedPoint());
        assertNull(shadowOf(notifications).getNotification(222));

        // a push type that is no number is dropped
        push("push_type", "chat", "body", "{\"content\":\"third\"}");
        // This check only shows the value did not change, since the first push had already set it
        // to 1.
        assertEquals(1, liveChatRedPoint());
    }

    @Test
    public void rebatePushInTheNotificationIsShown() {
        // Here the payload travels as the notification body extra: a JSON object whose body is
        // itself an object holding the message.
        push(RemoteMessage.EXTRA_NOTIFICATION_BODY, "{\"push_type\":0,\"body\":{\"message\":\"Double gems today\"}}");
        Notification n = shadowOf(notifications).getNotification(223);
        assertEquals("Double gems today", shadowOf(n).getContentText().toString());
        // The title is expected to be the app's label as the package manager reports it.
        assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), shadowOf(n).getContentTitle().toString());

        // a body that is no JSON object is dropped
        notifications.cancelAll();
        push(RemoteMessage.EXTRA_NOTIFICATION_BODY, "{\"push_type\":0,\"body\":\"Double gems\"}");
        assertNull(shadowOf(notifications).getNotification(223));
    }
}
