/*
 * Checks what the game reports as it plays. on_roleloaded before login sends nothing. After login
 * it stores the role name, posts the role to /gamestat/logonstat and calls onRoleLoaded; with the
 * server stopped it calls onRoleLoadFailed instead. appsfly_track_event is checked through the log
 * lines written under the AppsFlyerLib tag.
 */
package com.ralradex.paysdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * What the game reports as it plays: on_roleloaded (stored, sent to the stat server, answered to the
 * game's listener) and appsfly_track_event.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEventCommandsTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity game;
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    private final RoleLoadedCallbackListener listener = new RoleLoadedCallbackListener() {
        @Override
        public void onRoleLoaded() {
            heard.add("onRoleLoaded");
        }

        @Override
        public void onRoleLoadFailed(String msg) {
            heard.add("onRoleLoadFailed " + msg);
        }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        CommandManager.getInstance().init(game);
    }

    private void invoke(String command, Object... params) {
        CommandManager.getInstance().invoke(command, InvokeParam.Create().setContext(game).setParams(params));
    }

    private void waitHeard(final int n) throws Exception {
        // This overload of runUntil waits without an activity; it fails the test if n calls are
        // not heard within 30000 ms.
        assertTrue("role listener called", Host.runUntil(() -> heard.size() >= n, 30000));
    }

    @Test
    public void aLoadedRoleIsStoredAndReportedOnceLoggedIn() throws Exception {
        invoke(CommandManager.COMMAND_ON_ROLELOADED, "s1", "Server One", "Hero", 12, listener);
        // Checked at once: no service was started for a player who is not logged in.
        assertNull("not logged in: nothing sent", shadowOf(game.getApplication()).peekNextStartedService());

        Account2 account = new Account2("player_1", "secret123");
        account.setGameUid("100001");
        account.setSessionToken("0123456789abcdef");
        JodoAccountManager.getInstance(game).setCurrentAccount(account);
        // The same two steps the login flow leaves behind: a current account and login success
        // dispatched.
        CallbackRegistry.dispatchLoginSuccess(game, account, false);
        invoke(CommandManager.COMMAND_ON_ROLELOADED, "s1", "Server One", "Hero", 12, listener);
        assertEquals("Hero", JodoAccountManager.getInstance(game).getCurrentRoleName(game));
        waitHeard(1);
        assertEquals("onRoleLoaded", heard.get(0));
        Map<String, String> sent = GameServer.received("/gamestat/logonstat").get(0);
        // The five sent fields are joined in one string, so one assertion checks all of them; the
        // role level 12 comes back as "12".
        assertEquals("100001 s1 Server One Hero 12", sent.get("uid") + " " + sent.get("serverid") + " "
                + sent.get("servername") + " " + sent.get("rolename") + " " + sent.get("rolelevel"));

        GameServer.stop(); // the stat server can't be reached
        // Level 13, so the request differs from the first; with the server down the listener hears
        // "http call error".
        invoke(CommandManager.COMMAND_ON_ROLELOADED, "s1", "Server One", "Hero", 13, listener);
        waitHeard(2);
        assertEquals("onRoleLoadFailed http call error", heard.get(1));
    }

    @Test
    public void aTrackedEventReachesAppsFlyer() {
        // A singleton map prints as "{level=12}", the text the log line is matched against.
        invoke(CommandManager.APPSFLY_TRACK_EVENT, "level_up", Collections.<String, Object>singletonMap("level", 12));
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
            // |= keeps tracked true once any log line starts with the expected text.
            tracked |= item.msg.startsWith("trackEvent level_up {level=12}");
        }
        assertTrue(tracked);
    }
}
