/*
 * Runs the example game under Robolectric as a scripted session. It publishes a zip on the game
 * server and installs two packages on the shadow package manager, then walks through the steps
 * from -Dcommands. Each step is either a command key passed to GameActivity.call or a player
 * action handled by play(). After every step it waits until a new heard line appears, drains the
 * main Looper, and prints the new lines, the return value, any outside intents, the window on top
 * with its page, a changed toast and, for zip steps, the files made. top(), windows() and find()
 * work out what the player can see, and tap() and play() act on it.
 */
package com.ralradex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.acitivity.PopupDialog;
import com.ralradex.stub.server.GameServer;
import com.ralradex.stub.server.GameServerRule;
import com.ralradex.testing.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starts the example game under Robolectric with the stand-in server up, runs the steps named in
 * -Dcommands (comma separated, in order) and prints what the game's listeners receive, the window on
 * top and the last toast. A step is a command's key, or the player's: see play().
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

    /**
     * JUnit wraps the whole test in this rule, so the server is up before run() starts.
     */
    @Rule
    public GameServerRule server = new GameServerRule();

    /**
     * Set once in run() and then used by every helper, which is why those helpers are instance
     * methods.
     */
    private GameActivity game;
    /**
     * The last toast already printed, compared by identity so that each toast is printed only
     * once.
     */
    private Toast toast;

    @Test
    public void run() throws Exception {
        // the game's extension files on its server, for start_download_zip
        ByteArrayOutputStream obb = new ByteArrayOutputStream();
        // The archive holds a single entry and is built entirely in memory.
        ZipOutputStream zip = new ZipOutputStream(obb);
        zip.putNextEntry(new ZipEntry("maps/level1.dat"));
        zip.write("level one".getBytes("UTF-8"));
        zip.close();
        GameServer.publishObb(obb.toByteArray());
        // setup() takes the Activity through create, start and resume, so the SDK is initialised
        // and resumed before the first step runs.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the device has the Facebook app, which like and share ask for, and the wallet app that Google Play pays need
        for (String app : new String[]{"com.facebook.katana", "com.ralradex.wallet"}) {
            // Both a PackageInfo and its ApplicationInfo carry the package name, so lookups
            // through either one find the package.
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
        // Commas inside braces or brackets are not split points. The lookahead rejects a comma
        // when a closing brace or bracket comes before any opening one. For example,
        // "js:a.b={\"x\":1,\"y\":2},back" splits only after "}", giving two steps.
        for (String step : System.getProperty("commands", "sdk_init").split(",(?![^{\\[]*[}\\]])")) {
            step = step.trim();
            // Counted before the step runs, so only lines heard because of this step are waited
            // for and printed.
            final int before = game.heard.size();
            System.out.println("> " + step);
            // Any step containing a colon is treated as a player step, so a command key given here
            // must contain no colon.
            Object value = step.contains(":") || step.equals("back") ? play(step) : game.call(step);
            // The wait condition is that at least one new line has been heard. The limit comes
            // from -Dwait and is 20000 when that property is unset.
            Host.runUntil(game, new Callable<Boolean>() {
                public Boolean call() {
                    return game.heard.size() > before;
                }
            }, Long.getLong("wait", 20000));
            shadowOf(Looper.getMainLooper()).idle(); // what the answer posted runs too
            for (String line : game.heard.subList(before, game.heard.size())) {
                System.out.println("  heard " + line);
            }
            if (value != null) {
                System.out.println("  returnValue " + value);
            }
            // The list is cleared after printing, so each step reports only the intents it caused.
            for (Intent intent : Host.outside) {
                System.out.println("  opened outside the game " + intent.toUri(0));
            }
            Host.outside.clear();
            Object top = top();
            // A PopupDialog is reported as the SDK's current BaseActivity rather than as itself.
            // When no SDK screen or dialog is on top, the game is reported.
            System.out.println("  window on top " + (top == null ? game : top instanceof PopupDialog ? BaseActivity.getBaseActivity() : top)
                    .getClass().getSimpleName());
            // Index 0 is always the window on top, because windows() adds that one first.
            WebView page = Host.webView(windows().get(0));
            if (page != null) {
                System.out.println("  page " + shadowOf(page).getLastLoadedUrl());
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("  last toast " + ShadowToast.getTextOfLatestToast());
            }
            // The check matches on text in the step, so a command key such as start_download_zip
            // triggers the listing.
            if (step.contains("zip") || step.contains("Unzip")) {
                list(game.getExternalFilesDir("ext"));
            }
        }
    }

    /** The game's folder after a download or unzip: what those jobs made. */
    private static void list(File file) {
        for (File f : file.listFiles()) {
            if (f.isDirectory()) {
                list(f);
            } else {
                System.out.println("  file " + f.getPath() + " " + f.length() + " bytes");
            }
        }
    }

    /** The Activity that a context stands for, if any. */
    private static Activity activityOf(Context context) {
        // Unwraps nested ContextWrappers until an Activity turns up, and returns null when the
        // chain ends in a non-wrapper. This lets a dialog built on a themed wrapper still be
        // matched to its screen.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The window on top: the SDK screen started last, unless a Dialog shows over it; else the Dialog showing. */
    private static Object top() {
        // Dialogs are scanned from newest to oldest. The first one that is showing wins if no SDK
        // screen is open or if the dialog belongs to that screen, so a dialog left over from the
        // game does not hide a newer SDK screen.
        Activity screen = Host.top();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && (screen == null || activityOf(shown.get(i).getContext()) == screen)) {
                return shown.get(i);
            }
        }
        return screen;
    }

    /** The windows a player can touch: the one on top, then the SDK's overlays (the buoy and its menu). */
    private List<View> windows() {
        List<View> roots = new ArrayList<View>();
        Object top = top();
        // With no dialog and no SDK screen, the game's own window is the top root.
        roots.add((top instanceof Dialog ? ((Dialog) top).getWindow() : (top == null ? game : (Activity) top).getWindow()).getDecorView());
        // Windows added to the window manager are read newest first, and DecorViews are skipped
        // because those are Activity and dialog windows. What remains are the overlay views added
        // directly.
        List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        for (int i = added.size() - 1; i >= 0; i--) {
            if (!added.get(i).getClass().getName().endsWith("DecorView")) {
                roots.add(added.get(i));
            }
        }
        return roots;
    }

    /** The view with that id, the SDK's or Android's own, that the player sees. */
    private View find(String name) {
        // The SDK's own id is tried first. If it is 0, meaning not found, Android's id of the same
        // name is tried, so both "close" and "button1" style names resolve.
        int id = ResourceUtil.getIdentifier(game, "id", name);
        id = id != 0 ? id : game.getResources().getIdentifier(name, "id", "android");
        // Roots are searched in the order windows() gives them, so a match on the top window wins
        // over a match on an overlay.
        for (View root : windows()) {
            View found = find(root, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        // An id of 0 never matches, so an unknown name returns null instead of hitting an unnamed
        // view. Views that are not shown are skipped, though their children are still searched.
        if (id != 0 && view.getId() == id && view.isShown()) {
            return view;
        }
        // This is a depth-first search in child order, and the first visible match is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view, scrolled into sight, handed to its window as the touch screen does. */
    private static void tap(View view) {
        // The view is scrolled into sight first, so the coordinates computed next land inside the
        // visible window.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap point is the view's centre in window coordinates. A view at (100, 200) with size
        // 80x40 gives (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the root view, so they pass through the normal touch dispatch as they
        // would from the screen. Both share the same down time, and the up event is 50 ms later.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The player's part, on the window on top or the buoy: "click:<view id>" (with "=<n>" the nth row of a
     * list), "type:<view id>=<text>", "back", "js:<name>.<method>=<argument>[|<argument>...]" (what the page's
     * script calls on the object that the page registered as name), "pick:<path>" (the file picked in the
     * picker the SDK asked for).
     */
    private Object play(String step) throws Exception {
        // Splitting with a limit of 2 keeps any further "=" inside the text, so "type:name=a=b"
        // gives ["name", "a=b"]. For "back", indexOf returns -1 and the whole step is kept.
        String[] target = step.substring(step.indexOf(':') + 1).split("=", 2);
        Object top = top();
        if (step.equals("back")) {
            // A full press is sent, down and then up, because back handling often acts on the up
            // event.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (top instanceof Dialog) {
                    ((Dialog) top).dispatchKeyEvent(key);
                } else {
                    (top == null ? game : (Activity) top).dispatchKeyEvent(key);
                }
            }
        } else if (step.startsWith("js:")) {
            WebView page = Host.webView(windows().get(0));
            // The object name is the part before the first '.'. It is looked up among the
            // interfaces that the page registered on its WebView.
            Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface(target[0].substring(0, target[0].indexOf('.')));
            if (bridge == null) {
                System.out.println("  no page object " + target[0]);
                return null;
            }
            String name = target[0].substring(target[0].indexOf('.') + 1);
            for (Method method : bridge.getClass().getMethods()) {
                int count = method.getParameterTypes().length;
                // Arguments are split on '|' into at most as many pieces as the method has
                // parameters, and all of them are passed as Strings. Fewer pieces give a length
                // mismatch, so that overload is skipped. With no "=", a one-parameter method
                // receives "".
                Object[] args = count == 0 ? new Object[0] : target.length > 1 ? target[1].split("\\|", count) : new Object[]{""};
                // The first public method that matches both name and parameter count is called,
                // and getMethods gives no fixed order among overloads.
                if (method.getName().equals(name) && args.length == count) {
                    method.setAccessible(true); // as the WebView calls it, whatever the class's access
                    return method.invoke(bridge, args);
                }
            }
            System.out.println("  no method " + target[0]);
        } else if (step.startsWith("pick:")) {
            if (Host.asked == null) {
                System.out.println("  no picker asked for");
                return null;
            }
            // The result goes to the top SDK screen, or to the game, as the answer to the intent
            // recorded in Host.asked. Its data is the chosen file's URI.
            shadowOf((Activity) (Host.top() == null ? game : Host.top())).receiveResult(Host.asked.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(target[0]))));
            // Cleared so that a second pick without a new request reports that no picker was asked
            // for.
            Host.asked = null;
        } else {
            View view = find(target[0]);
            if (view == null) {
                System.out.println("  no view " + target[0]);
            } else if (step.startsWith("type:")) {
                ((TextView) view).setText(target[1]);
            } else if (view instanceof AdapterView && target.length > 1) {
                // The row is used as the child index, the position and the id alike. getChildAt
                // counts only the rows currently laid out.
                int row = Integer.parseInt(target[1]);
                ((AdapterView<?>) view).performItemClick(((AdapterView<?>) view).getChildAt(row), row, row);
            } else {
                tap(view);
            }
        }
        return null;
    }
}
