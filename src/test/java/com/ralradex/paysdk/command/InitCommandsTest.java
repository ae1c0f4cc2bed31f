/*
 * Drives the shared CommandManager from a Robolectric activity the way a game would, then checks
 * what the game and GameServer saw. app_init stores a resource-check result that a later GET_CIS
 * invoke reads back through returnValue. special_init sends an attribution report some time later.
 * show_quit_view either calls the game's QuitGameCallback at once or opens a quit page whose
 * button calls it. GameServer.received lists, for one request path, the parameter maps of every
 * request the server got.
 */
package com.ralradex.paysdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralradex.base.ContextHolder;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.QuitGameCallback;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * app_init with GET_DIS, special_init and show_quit_view, as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class InitCommandsTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity activity;
    /**
     * A process-wide singleton, so a result stored by one command, such as app_init's check, is
     * what a later command in the same test reads.
     */
    private CommandManager manager = CommandManager.getInstance();
    /**
     * Counts OnQuit calls. Each call to the callback must raise it by exactly one.
     */
    private int quits;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Binds the singleton to this test's new activity before any command is invoked.
        manager.init(activity);
    }

    /**
     * Runs GET_CIS and then fetches its result with returnValue under the key "get". That result
     * is whatever the most recent app_init stored.
     */
    private int dis() {
        manager.invoke(CommandManager.COMMAND_GET_CIS, InvokeParam.Create().setContext(activity));
        return (Integer) manager.returnValue(CommandManager.COMMAND_GET_CIS, "get");
    }

    @Test
    public void appInitStoresTheResourceCheckThatGetDisReads() {
        // With the server up, the check succeeds, so GET_CIS gives 2, and the version request
        // carries cpid cp1001.
        manager.invoke(CommandManager.COMMAND_APP_INIT, InvokeParam.Create().setContext(activity));
        assertEquals("released game: real resources", 2, dis());
        assertEquals("cp1001", GameServer.received("/game/version").get(0).get("cpid"));

        // With the server stopped, the second app_init's check fails and GET_CIS now gives 1, so
        // the stored value follows the latest app_init rather than the first.
        GameServer.stop();
        manager.invoke(CommandManager.COMMAND_APP_INIT, InvokeParam.Create().setContext(activity));
        assertEquals("check failed", 1, dis());
    }

    @Test
    public void specialInitStartsAppsflyerWhoseAttributionIsReported() throws Exception {
        // The ids special_init reads are placed in the JodoplayDebugConfig preferences before it
        // runs.
        activity.getSharedPreferences("JodoplayDebugConfig", 0).edit().putString("facebookid", "fb1")
                .putString("appsflyid", "af1").putString("facebookpromoid", "fbp1").commit();
        manager.invoke(CommandManager.COMMAND_SPECIAL_INIT, InvokeParam.Create().setContext(activity));

        // The report arrives after invoke returns, so this polls until at least one
        // /updatecheck.do request is in. SdkInitTest.runUntil fails the test if the wait runs out.
        SdkInitTest.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !GameServer.received("/updatecheck.do").isEmpty();
            }
        });
        Map<String, String> report = GameServer.received("/updatecheck.do").get(0);
        assertEquals("fbattr", report.get("t"));
        assertEquals("android", report.get("key"));
    }

    @Test
    public void quitRunsTheGamesCallbackDirectlyOrFromTheQuitPage() {
        ContextHolder.init(activity);
        QuitGameCallback callback = new QuitGameCallback() {
            @Override
            public void OnQuit() {
                quits++;
            }
        };
        // The same param serves both quit calls: the activity, then the callback, as its two
        // params.
        InvokeParam param = InvokeParam.Create().setContext(activity).setParams(activity, callback);

        // With the quit page off, the callback runs straight away. initFinished is set true just
        // before the call so the test can show that show_quit_view clears it.
        JodoConfig.refreshDynamicConfigs(activity, "{\"enablequitpage\":false}");
        PayLauncher.initFinished = true;
        manager.invoke(CommandManager.COMMAND_SHOW_QUIT_VIEW, param);
        assertEquals(1, quits);
        assertFalse(PayLauncher.initFinished);

        // With the quit page on, a dialog opens instead and the callback is not yet called (quits
        // stays 1). Its web view loads the configured URL with cpid as the first query parameter.
        JodoConfig.refreshDynamicConfigs(activity,
                "{\"enablequitpage\":true,\"quitpageurl\":\"https://account.sdkvendor.example/web/quit\"}");
        manager.invoke(CommandManager.COMMAND_SHOW_QUIT_VIEW, param);
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        ViewGroup adv = (ViewGroup) page.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_quit_adv"));
        String url = shadowOf((WebView) adv.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://account.sdkvendor.example/web/quit?cpid=cp1001"));
        assertEquals(1, quits);

        // Clicking the quit-game view calls the callback once more (quits becomes 2) and dismisses
        // the dialog.
        page.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_quit_game")).performClick();
        assertEquals(2, quits);
        assertFalse(page.isShowing());
    }
}
