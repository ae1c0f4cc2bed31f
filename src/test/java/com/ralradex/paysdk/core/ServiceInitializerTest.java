/*
 * Runs ServiceInitializer.init on the Robolectric application and follows its two effects. One is
 * a push-info request to GameServer carrying the PccsManager client id and the package name. The
 * other is a repeating alarm whose firing polls live chat for the saved conversation. Firing the
 * alarm's operation by hand runs the poll at once. The test then waits for notification 222,
 * checks that the livechat red-point count in the buoy_red_point preferences is 1, and checks that
 * exactly one /wss/cache request was made.
 */
package com.ralradex.paysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.ralradex.base.ContextHolder;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.pccs3.PccsManager;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The end of SDK init: the push info goes to the PCCS server, and the live-chat poll brings an agent's
 * message to the buoy's red point and the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceInitializerTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    @Test
    public void initUploadsPushInfoAndPollsLiveChat() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ContextHolder.init(app);
        // the device knows the installed app's icon, which the notification shows
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        // a conversation the player opened earlier, where an agent has since answered
        PrefsHelper.putString(app, "sharesdk_pref", "conversationid", "conv-1");
        // The queued message is for conv-1, the same conversation id saved in sharesdk_pref.
        GameServer.sendChatMessage("conv-1", "hello from support");

        ServiceInitializer.init(app);

        // The upload arrives after init returns, so this polls for up to the 10000 limit.
        assertTrue("push info uploaded", Host.runUntil(() -> !GameServer.received("/pccs3/pushInfo.do").isEmpty(), 10000));
        Map<String, String> push = GameServer.received("/pccs3/pushInfo.do").get(0);
        assertEquals(PccsManager.getInstance().getClientId(), push.get("client_id"));
        assertEquals(app.getPackageName(), push.get("pn"));

        // The next scheduled alarm is taken to be the poll. Sending its PendingIntent directly
        // runs it without advancing the clock.
        ShadowAlarmManager.ScheduledAlarm poll = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("polls every 15 minutes", 15 * 60000, poll.getIntervalMs());
        poll.operation.send();
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("message notified", Host.runUntil(() -> shadowOf(notifications).getNotification(222) != null, 10000));
        assertEquals(1, app.getSharedPreferences("buoy_red_point", Context.MODE_PRIVATE).getInt("jodoplay_buoy_detail_window_livechat", 0));
        assertEquals(1, GameServer.received("/wss/cache").size());
    }
}
