/*
 * Runs sdk_init and its multi-param form through CommandManager with a counting
 * InitCallbackListener, and checks what a game sees. The checks cover the init prompt, the
 * requests GameServer receives, the online config stored in JodoConfig, retry toasts when the
 * server is down, and the core-module update window. Init finishes on other threads, so most tests
 * block on runUntil(initialized()) before asserting. setUp clears the static
 * PayLauncher.initFinished, because an init finished in an earlier test would otherwise carry over
 * into this one. The patch test builds a binary core patch by hand and traces the exact bytes the
 * updater must produce.
 */
package com.ralradex.paysdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.JodoInitParams;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.CMCallbackListener;
import com.ralradex.paysdk.interfaces.InitCallbackListener;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * sdk_init as a game runs it, against the stand-in server: version check, update window, online
 * config, the init listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity activity;
    private int inits;

    /**
     * Counts onInitSuccess calls. Each sdk_init that does real work is expected to add exactly
     * one.
     */
    private final InitCallbackListener listener = new InitCallbackListener() {
        @Override
        public void onInitSuccess() {
            inits++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayLauncher.initFinished = false;
        // Every test starts from an empty dynamic config.
        JodoConfig.refreshDynamicConfigs(activity, "{}");
        CommandManager.getInstance().init(activity);
    }

    /**
     * Shared with InitCommandsTest. Host.runUntil's result is false when the condition is still
     * unmet within the 30000 limit, which becomes a "timed out" failure.
     */
    static void runUntil(Callable<Boolean> done) throws Exception {
        assertTrue("timed out", Host.runUntil(done, 30000));
    }

    private Callable<Boolean> initialized() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return inits > 0;
            }
        };
    }

    /**
     * Every sdk_init here passes three params in this order: the activity, default JodoInitParams,
     * and the counting listener.
     */
    private void invoke(String command) {
        CommandManager.getInstance().invoke(command, InvokeParam.Create().setContext(activity)
                .setParams(activity, new JodoInitParams(), listener));
    }

    @Test
    public void initReachesTheListenerWithTheOnlineConfig() throws Exception {
        // Online config pis=7 on the server, so the test can see it arrive through
        // JodoConfig.getPis.
        GameServer.setOnlineConfig("pis", 7);
        invoke(CommandManager.COMMAND_SDK_INIT);
        // The prompt is already showing when invoke returns, before any server reply has been
        // handled.
        assertTrue("init prompt", ShadowDialog.getLatestDialog().isShowing());

        runUntil(initialized());
        assertEquals(1, inits);
        assertTrue(PayLauncher.initFinished);
        assertFalse("init prompt closed", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, JodoConfig.getPis(activity));
        assertEquals("cp1001", GameServer.received("/apkversion/check.do").get(0).get("cpid"));
        assertEquals("game1001", GameServer.received("/sdkconfig/online.do").get(0).get("gameid"));

        // once initialized, a second sdk_init does nothing
        invoke(CommandManager.COMMAND_SDK_INIT);
        assertEquals(1, GameServer.received("/apkversion/check.do").size());
    }

    @Test
    public void refusedCheckCmTellsTheListenerAndInitGoesOnWithoutCm() throws Exception {
        final List<Boolean> heard = new CopyOnWriteArrayList<Boolean>();
        // Setting usecheckcm to "1" in the debug preferences turns the CM check on. check_cm is
        // invoked before sdk_init with a listener that records every answer in order.
        activity.getSharedPreferences("JodoplayDebugConfig", 0).edit().putString("usecheckcm", "1").commit();
        CommandManager.getInstance().invoke(CommandManager.COMMAND_CHECK_CM, InvokeParam.Create().setContext(activity)
                .setParams(new CMCallbackListener() {
                    @Override
                    public void CMCallback(boolean ok) {
                        heard.add(ok);
                    }
                }));
        invoke(CommandManager.COMMAND_SDK_INIT);

        runUntil(initialized());
        // The CM listener hears false twice, yet init still reaches the init listener, and the
        // online-config request carries cm=0.
        assertEquals("[false, false]", heard.toString());
        assertEquals("0", GameServer.received("/sdkconfig/online.do").get(0).get("cm"));
    }

    @Test
    public void initWithMultiParamsReachesTheListener() throws Exception {
        invoke(CommandManager.COMMAND_SDK_INIT_WITH_MUTI_PARAMS);
        runUntil(initialized());
        assertEquals(1, GameServer.received("/sdkconfig/online.do").size());
    }

    @Test
    public void unreachableServerRetriesThenInitsWithTheSavedConfig() throws Exception {
        // A saved online config (prefs file online_cfg, key cfg, pis 9) that init must fall back
        // on once the server is stopped.
        PrefsHelper.putString(activity, "online_cfg", "cfg", "{\"pis\":9}");
        GameServer.stop();
        invoke(CommandManager.COMMAND_SDK_INIT);

        runUntil(initialized());
        // Three "retry" toasts are shown before the listener hears success, and the saved pis=9 is
        // then in effect.
        assertEquals("retry", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(9, JodoConfig.getPis(activity));
    }

    /** Waits for the update window, then the player takes the update. */
    private void updateNow() throws Exception {
        // The update window is recognised by its update-now button. The latest dialog may still be
        // the init prompt, so the poll waits for a showing dialog that has that id.
        final int now = ResourceUtil.getIdentifier(activity, "id", "jodoplay_update_now");
        runUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog.isShowing() && dialog.findViewById(now) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Update-later is visible, and init has not reported success, so init waits on the
        // player's choice.
        assertEquals(View.VISIBLE, dialog.findViewById(ResourceUtil.getIdentifier(activity, "id", "jodoplay_update_later")).getVisibility());
        assertEquals(0, inits);
        dialog.findViewById(now).performClick();
    }

    @Test
    public void offeredUpdateShowsTheWindowThenDownloadsAndInitGoesOn() throws Exception {
        final byte[] core = "core module v2".getBytes("UTF-8");
        // Publishes core version 2 with exactly these bytes, which are later compared with the
        // installed file.
        GameServer.publishCore(2, core, 1);
        invoke(CommandManager.COMMAND_SDK_INIT);
        updateNow();
        runUntil(initialized());
        // downloaded and checked, then moved into place when the SDK's service started
        File dir = new File(activity.getFilesDir(), "jodoplay");
        assertArrayEquals(core, Files.readAllBytes(new File(dir, "jodoplay_core.apk").toPath()));
        // No jodoplay_core_new.apk is left beside the installed core after the move.
        assertFalse(new File(dir, "jodoplay_core_new.apk").exists());
    }

    /**
     * Compresses the whole buffer in memory. close finishes the gzip trailer before the bytes are
     * taken.
     */
    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }

    @Test
    public void offeredPatchIsAppliedToTheInstalledCore() throws Exception {
        byte[] old = "core v1 body".getBytes("UTF-8");
        byte[] target = "core v2 body+new".getBytes("UTF-8");
        File dir = new File(activity.getFilesDir(), "jodoplay");
        dir.mkdirs();
        // The installed core is "core v1 body" (12 bytes); the target is "core v2 body+new" (16
        // bytes).
        Files.write(new File(dir, "jodoplay_core.apk").toPath(), old);
        // the patch: its control block (one triple: add a diff over the old length, then 4 extra bytes), the
        // diff and the extra, each gzipped, after the lengths of the first two and of the new core
        ByteArrayOutputStream ctrl = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(ctrl);
        // The control triple is (12, 4, 0): 12 bytes built from old plus diff, then 4 bytes from
        // the extra block, then a third value of 0.
        c.writeLong(old.length);
        c.writeLong(target.length - old.length);
        c.writeLong(0);
        // Each diff byte is target minus old, wrapping as a byte. Only index 6 differs ('2' minus
        // '1'), so the diff is all zeros except a 1 there.
        byte[] diff = new byte[old.length];
        for (int i = 0; i < old.length; i++) {
            diff[i] = (byte) (target[i] - old[i]);
        }
        byte[] ctrlBlock = gzip(ctrl.toByteArray());
        byte[] diffBlock = gzip(diff);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(patch);
        // The header is three big-endian longs written by DataOutputStream: the gzipped control
        // length, the gzipped diff length, then 16, the new core's length. The gzipped extra block
        // follows the two blocks with no length of its own.
        p.writeLong(ctrlBlock.length);
        p.writeLong(diffBlock.length);
        p.writeLong(target.length);
        p.write(ctrlBlock);
        p.write(diffBlock);
        p.write(gzip("+new".getBytes("UTF-8")));
        GameServer.publishCorePatch(2, patch.toByteArray(), target, 1);

        invoke(CommandManager.COMMAND_SDK_INIT);
        updateNow();
        runUntil(initialized());
        // The installed file now holds exactly the 16 target bytes.
        assertArrayEquals(target, Files.readAllBytes(new File(dir, "jodoplay_core.apk").toPath()));
    }
}
