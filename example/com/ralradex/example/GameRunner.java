package com.ralradex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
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
 * -Dcommands (comma separated, in order) and prints what the game's listeners receive. A step with a
 * colon is the player's: it types into or clicks a view of the SDK's window, by its id.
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
            Object value = command.contains(":") ? play(game, command.trim()) : game.call(command.trim());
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

    /** The player's part on the SDK's window: "click:<view id>" or "type:<view id>=<text>". */
    private static Object play(GameActivity game, String step) {
        String[] target = step.substring(step.indexOf(':') + 1).split("=", 2);
        View view = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getIdentifier(game, "id", target[0]));
        if (step.startsWith("type:")) {
            ((TextView) view).setText(target[1]);
        } else {
            view.performClick();
        }
        return null;
    }
}
