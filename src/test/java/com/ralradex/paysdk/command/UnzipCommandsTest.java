/*
 * Exercises the unzip and download commands through CommandManager, records every progress and
 * result callback in heard as short strings, then waits until an expected result string shows up.
 * Results come either through an UnzipCallbackListener ("p done/total", "r code") or through a
 * main-looper Handler that records msg.what and arg1. The SDK keeps dialogs, flags, a callback
 * queue and an executor in static fields that Robolectric carries from test to test, so
 * freshProcess resets them by reflection before and after each test. The apk-update tests find the
 * update dialog's button by its text among all views the shadow window manager holds.
 */
package com.ralradex.paysdk.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralradex.paysdk.download.ObbUnzipManager;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.model.UnzipInfo;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * start_download_zip, UnzipExtFile2SpecificFolder (with the APK update it starts) and
 * UnzipExtResourceFiles2SpecificFolderCmd, as a game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class UnzipCommandsTest {

    @Rule
    public GameServerRule server = new GameServerRule();

    private Activity activity;
    /**
     * A singleton shared with every other test class.
     */
    private final CommandManager manager = CommandManager.getInstance();
    /** what the game's listener or Handler heard: "p done/total" for progress, "r code" for a result */
    private final List<String> heard = new CopyOnWriteArrayList<String>();
    /**
     * Runs on the main looper. heard is a CopyOnWriteArrayList so waitFor can read it while
     * callbacks add to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what 199 and 200 are recorded as progress and every other what as a result, e.g.
            // what 101 with arg1 0 becomes "r101 0".
            heard.add((msg.what == 199 || msg.what == 200 ? "p" + msg.what + " " : "r" + msg.what + " ") + msg.arg1);
        }
    };
    private final UnzipCallbackListener listener = new UnzipCallbackListener() {
        @Override
        public void onProgressCallback(int done, int total) {
            heard.add("p " + done + "/" + total);
        }

        @Override
        public void onResultCallback(int code) {
            heard.add("r " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // freshProcess also runs here, not only after each test, so state left by an earlier test
        // class is cleared as well.
        freshProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(activity);
    }

    /** The SDK keeps these for the process's life; Robolectric keeps them from test to test. */
    @After
    public void freshProcess() throws Exception {
        // The fields are written by name through reflection because the test cannot reach them
        // directly. A name that no longer exists throws NoSuchFieldException and fails setUp.
        setStatic("com.ralradex.paysdk.acitivity.BaseActivity", "sAlertDialog", null);
        setStatic("com.ralradex.paysdk.acitivity.BaseActivity", "mActivity", null);
        setStatic("com.ralradex.paysdk.acitivity.BaseActivity", "STOP_FLAG", false);
        setStatic("com.ralradex.paysdk.acitivity.BaseActivity", "REMOVE_VIEW_FLAG", false);
        setStatic("com.ralradex.paysdk.apkupdate.ApkUpdater", "initialized", false);
        setStatic("com.ralradex.paysdk.apkupdate.ConfigCallbackQueue", "ready", false);
        ((Queue<?>) getStatic("com.ralradex.paysdk.apkupdate.ConfigCallbackQueue", "pending")).clear();
        // A new ObbUnzipManager and a new 10-thread pool replace the held instances.
        setStatic("com.ralradex.paysdk.download.InstanceHolder", "instance", new ObbUnzipManager());
        setStatic("com.ralradex.paysdk.download.DownloadExecutor", "executor", Executors.newFixedThreadPool(10));
        setStatic("com.ralradex.paysdk.flow.UnzipHelper", "cancelled", false);
        setStatic("com.ralradex.paysdk.flow.UnzipHelper", "paused", false);
        setStatic("com.ralradex.paysdk.flow.UnzipHelper", "loadingLayout", null);
    }

    private static Object getStatic(String cls, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class, not inherited ones.
        // setAccessible lifts private access, and the null receiver works because the fields are
        // static.
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * The varargs become the command's params in order, so each call's argument list must match
     * what that command reads.
     */
    private void invoke(String command, Object... params) {
        manager.invoke(command, InvokeParam.Create().setContext(activity).setParams(params));
    }

    /**
     * Does not fail when the wait runs out. The assert that follows does, printing everything
     * heard so far.
     */
    private void waitFor(final String result) throws Exception {
        Host.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return heard.contains(result);
            }
        }, 20000);
        assertTrue(heard.toString(), heard.contains(result));
    }

    /**
     * Builds a one-entry zip in memory. close writes the central directory, without which the
     * archive cannot be read.
     */
    private static byte[] zip(String name, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes("UTF-8"));
        zip.close();
        return out.toByteArray();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void unzipExtFileUnzipsTheBundledPackageOncePerVersion() throws Exception {
        File target = new File(activity.getFilesDir(), "ext");
        // The bundled package yields data.txt and maps/level0.dat into the target folder.
        invoke(CommandManager.COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER, new UnzipInfo(target.getPath(), true, false, false), listener);
        waitFor("r 0");
        assertTrue(new File(target, "data.txt").isFile());
        // a file in a subfolder that has no entry of its own
        assertEquals("level zero", read(new File(target, "maps/level0.dat")));

        // After data.txt is deleted, a second run still answers 0 but does not recreate the file:
        // the unzip is recorded as done for this version and skipped.
        new File(target, "data.txt").delete();
        heard.clear();
        invoke(CommandManager.COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER, new UnzipInfo(target.getPath(), true, false, false), listener);
        waitFor("r 0");
        assertFalse("already unzipped for this version", new File(target, "data.txt").exists());
    }

    @Test
    public void unzipExtFileWithTheGamesOwnProgressViewReportsToTheListener() throws Exception {
        File target = new File(activity.getFilesDir(), "ext");
        invoke(CommandManager.COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER, new UnzipInfo(target.getPath(), true, true, false), listener);
        waitFor("r 0");
        assertTrue(new File(target, "data.txt").isFile());
    }

    @Test
    public void startDownloadZipDownloadsTheObbAndUnzipsIt() throws Exception {
        // The published obb holds a single entry, maps/level1.dat.
        GameServer.publishObb(zip("maps/level1.dat", "level one"));
        File target = new File(activity.getFilesDir(), "obb");
        // The handler receives the result as what 101; arg1 is the result code.
        invoke(CommandManager.COMMAND_START_DOWNLOAD_ZIP, new UnzipInfo(target.getPath(), true, false, true), handler);
        waitFor("r101 0");
        // (no 199 download progress here: Robolectric's download cursor gives the byte counts to getLong only)
        assertEquals("unzip 1 of 1, done", "[p200 1, r101 0]", heard.toString());
        assertEquals("level one", read(new File(target, "maps/level1.dat")));
    }

    @Test
    public void startDownloadZipWithoutAnObbOnTheServerAnswersUrlError() throws Exception {
        invoke(CommandManager.COMMAND_START_DOWNLOAD_ZIP, new UnzipInfo(new File(activity.getFilesDir(), "obb").getPath(), true, false, true), handler);
        waitFor("r101 6");
    }

    @Test
    public void unzipResourceFilesFindsTheObbOnTheDevice() throws Exception {
        File target = new File(activity.getFilesDir(), "res");
        target.mkdirs();
        String command = CommandManager.COMMAND_UNZIP_EXT_RESOURCEFILES2SPECIFIC_FOLDER;
        invoke(command, target.getPath(), true, handler);
        // No obb exists on the device yet, so the result is 201 with 1.
        waitFor("r201 1");

        String pkg = activity.getPackageName();
        // The obb is placed at Android/obb/<package>/main.1.<package>.obb on external storage and
        // holds level2.dat.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.1." + pkg + ".obb");
        obb.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(obb);
        out.write(zip("level2.dat", "level two"));
        out.close();
        // Window count before the call, so the check after the failure can show the progress
        // overlay was removed.
        int windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size();
        // This form passes four params (path, true, false, handler) and targets a folder that does
        // not exist, which gives 2.
        invoke(command, new File(target, "missing").getPath(), true, false, handler);
        waitFor("r201 2");
        assertEquals("progress overlay gone", windows, ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size());

        // the game makes the folder and calls again: the failed unzip was not counted as done
        heard.clear();
        invoke(command, target.getPath(), true, false, handler);
        waitFor("r201 0");
        assertEquals("level two", read(new File(target, "level2.dat")));

        heard.clear();
        invoke(command, target.getPath(), true, handler);
        waitFor("r201 0");
        // Exactly one progress step and the result, so the archive is processed again on this call
        // rather than skipped.
        assertEquals("[p200 1, r201 0]", heard.toString());
        assertEquals("level two", read(new File(target, "level2.dat")));

        // without overwrite, a file already there is kept
        Files.write(new File(target, "level2.dat").toPath(), "saved".getBytes("UTF-8"));
        heard.clear();
        invoke(command, target.getPath(), false, handler);
        waitFor("r201 0");
        assertEquals("saved", read(new File(target, "level2.dat")));
    }

    @Test
    public void unzipResourceFilesTakesATestZipFromTheAppsOwnFolder() throws Exception {
        File target = new File(activity.getFilesDir(), "res");
        target.mkdirs();
        String pkg = activity.getPackageName();
        // The test zip sits at JODO_PAYSDK_TEST/<package>/res.zip under the app's external files
        // folder, and no obb exists in this test.
        File test = new File(activity.getExternalFilesDir(null), "JODO_PAYSDK_TEST/" + pkg + "/res.zip");
        test.getParentFile().mkdirs();
        Files.write(test.toPath(), zip("level3.dat", "level three"));
        String command = CommandManager.COMMAND_UNZIP_EXT_RESOURCEFILES2SPECIFIC_FOLDER;
        invoke(command, target.getPath(), true, handler);
        waitFor("r201 0");
        assertEquals("level three", read(new File(target, "level3.dat")));

        new File(target, "level3.dat").delete();
        heard.clear();
        // The four-param form also takes the test zip and restores the deleted file.
        invoke(command, target.getPath(), true, false, handler);
        waitFor("r201 0");
        assertEquals("level three", read(new File(target, "level3.dat")));
    }

    /**
     * Searches every root view the shadow window manager holds, dialogs included, and returns the
     * first button whose text matches, or null.
     */
    private Button button(String text) {
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            Button b = find(root, text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Depth-first search. getText returns a CharSequence, so it is turned into a String before the
     * exact comparison.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private Button waitForUpdateDialog() throws Exception {
        // The button label is looked up from the app's string resource by name, so it matches the
        // text the dialog actually shows.
        final String update = activity.getString(activity.getResources().getIdentifier("jodoplay_apkupdate_confirm", "string", activity.getPackageName()));
        Host.runUntil(new Callable<Boolean>() {
            public Boolean call() {
                return button(update) != null;
            }
        }, 20000);
        assertTrue("update dialog shown", button(update) != null);
        return button(update);
    }

    @Test
    public void apkUpdateDownloadsTheNewGameThenInstallsIt() throws Exception {
        byte[] apk = "the game, version 2".getBytes("UTF-8");
        // Publishes game version 2 with these bytes and the "download" mode.
        GameServer.publishGame(2, apk, "download", false);
        // Calling this command is what leads to the update dialog.
        invoke(CommandManager.COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER, new UnzipInfo(activity.getFilesDir().getPath(), true, false, false), listener);
        Button install = waitForUpdateDialog();

        // Set before the click so the install step finds installs from outside the store allowed.
        Settings.Global.putInt(activity.getContentResolver(), "install_non_market_apps", 1);
        install.performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The intent's data points to a file whose bytes equal the published apk.
        assertArrayEquals(apk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
    }

    @Test
    public void apkUpdateByOpenSendsThePlayerToTheApkUrl() throws Exception {
        // "open" mode: the click sends the player to the apk URL. For version 2 that URL ends with
        // /files/game-2.apk.
        GameServer.publishGame(2, new byte[]{1}, "open", false);
        invoke(CommandManager.COMMAND_UNZIP_EXT_FILE2SPECIFIC_FOLDER, new UnzipInfo(activity.getFilesDir().getPath(), true, false, false), listener);
        waitForUpdateDialog().performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("/files/game-2.apk"));
    }
}
