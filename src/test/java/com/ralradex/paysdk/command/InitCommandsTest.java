package com.ralradex.paysdk.command;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * app_init with GET_DIS, as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class InitCommandsTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity activity;
    private CommandManager manager = CommandManager.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(activity);
    }

    private int dis() {
        manager.invoke(CommandManager.COMMAND_GET_CIS, InvokeParam.Create().setContext(activity));
        return (Integer) manager.returnValue(CommandManager.COMMAND_GET_CIS, "get");
    }

    @Test
    public void appInitStoresTheResourceCheckThatGetDisReads() {
        manager.invoke(CommandManager.COMMAND_APP_INIT, InvokeParam.Create().setContext(activity));
        assertEquals("released game: real resources", 2, dis());
        assertEquals("cp1001", GameServer.received("/game/version").get(0).get("cpid"));

        GameServer.stop();
        manager.invoke(CommandManager.COMMAND_APP_INIT, InvokeParam.Create().setContext(activity));
        assertEquals("check failed", 1, dis());
    }
}
