package com.ralradex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the example game under Robolectric with the stand-in server up, runs the commands named in
 * -Dcommands (comma separated, in order) and prints what the game's listeners receive.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    @Rule
    public GameServerRule server = new GameServerRule();

    @Test
    public void run() throws Exception {
        // the game's extension files on its server, for start_download_zip
        ByteArrayOutputStream obb = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(obb);
        zip.putNextEntry(new ZipEntry("maps/level1.dat"));
        zip.write("level one".getBytes("UTF-8"));
        zip.close();
        GameServer.publishObb(obb.toByteArray());
        final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the device has the Facebook app, which like and share ask for
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(game.getPackageManager()).installPackage(facebook);
        for (String command : System.getProperty("commands", "sdk_init").split(",")) {
            final int before = game.heard.size();
            System.out.println("> " + command);
            Object value = game.call(command.trim());
            Host.runUntil(game, new Callable<Boolean>() {
                public Boolean call() {
                    return game.heard.size() > before;
                }
            }, Long.getLong("wait", 20000));
            for (String line : game.heard.subList(before, game.heard.size())) {
                System.out.println("  heard " + line);
            }
            if (value != null) {
                System.out.println("  returnValue " + value);
            }
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("  window showing" + (BaseActivity.getBaseActivity() == null ? ""
                        : " " + BaseActivity.getBaseActivity().getClass().getSimpleName()));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  last toast " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
