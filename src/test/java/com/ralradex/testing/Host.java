/*
 * Pumps the Robolectric main looper in 20 ms steps until a caller's condition is true or real time
 * runs out. Between steps it advances downloads, runs one started IntentService, tears down
 * finished screens and handles one Activity start recorded on the game's Activity. Screens started
 * for a result are set up and their result is handed back at once, while plain starts stay open as
 * screens. The open screens, the last outside request for a result and intents for other apps are
 * kept in static state. That state is cleared only when a different host is passed, so calls with
 * the same game Activity share it.
 */
package com.ralradex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the device's part under Robolectric, which records but does not run what the SDK starts:
 * runs the main looper (its clock moving on), the DownloadManager's downloads, each IntentService the SDK
 * starts and, given the game's Activity, the screens started on it and their results, until a condition holds.
 */
public final class Host {

    private Host() {
    }

    /** The screens of this app started on the game's Activity and still open, in the order started. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();
    private static Activity game;
    /** The last request for a result that no screen of this app answers (a picker): the player answers it. */
    public static ShadowActivity.IntentForResult asked;
    /** What was started for other apps (a browser, a store, Facebook), which the device opens outside the game. */
    public static final List<Intent> outside = new ArrayList<Intent>();

    /** Returns whether done became true within the time given. */
    public static boolean runUntil(Callable<Boolean> done, long millis) throws Exception {
        // With a null host no Activity starts are read, and any state kept for an earlier game is
        // cleared.
        return runUntil(null, done, millis);
    }

    /** The web page shown in a window or view, or null. */
    public static WebView webView(View view) {
        // The search is depth-first in child order, and the first shown WebView found is returned;
        // a WebView that is not shown is searched like any other group.
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen on top: the last one started that is still open, or null. */
    public static Activity top() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            // Finishing screens are skipped because they stay in the list until the next pass
            // removes them.
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i).get();
            }
        }
        return null;
    }

    /**
     * The same, also running the screens started meanwhile, as the device does: each Activity of this app
     * that host (or a screen started here) starts is built and set up, and destroyed once it finishes; one
     * started for a result hands its result to the topmost screen still open, the one that asked for it.
     */
    public static boolean runUntil(Activity host, Callable<Boolean> done, long millis) throws Exception {
        // A different host drops the previous game's screens and pending request, so they do not
        // leak into this run.
        if (host != game) {
            screens.clear();
            asked = null;
            game = host;
        }
        // The limit uses wall-clock time, not the looper's clock, so it holds however far idleFor
        // moves the looper.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked first, so one that already holds returns true without running
        // anything.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The looper's clock moves 20 ms per pass, so delayed posts eventually become due and
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            DeviceDownloads.step();
            // Only one started service is taken per pass; a service that is not an IntentService
            // is taken and dropped.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Class<?> service = intent == null ? null : Class.forName(intent.getComponent().getClassName());
            if (service != null && IntentService.class.isAssignableFrom(service)) {
                // The service's work runs here on the test thread, within this pass.
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent();
            }
            // The loop iterates over a copy because finished screens are removed from the list
            // during it.
            for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(screens)) {
                if (screen.get().isFinishing()) {
                    screens.remove(screen);
                    // finish alone does not destroy an Activity under Robolectric, so the rest of
                    // the lifecycle is driven here in order.
                    screen.pause().stop().destroy();
                }
            }
            ShadowActivity.IntentForResult r = host == null ? null : shadowOf(host).getNextStartedActivityForResult();
            // A start with no component, or with another package, goes outside the app.
            if (r != null && (r.intent.getComponent() == null
                    || !r.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))) {
                // A request code of 0 or more means startActivityForResult; a plain start records
                // a negative one. A picker asked with 101 goes to asked, and a browser started
                // plainly goes to outside.
                if (r.requestCode >= 0) {
                    asked = r;
                } else {
                    outside.add(r.intent);
                }
            } else if (r != null) {
                // The result goes to the topmost open screen, or to host when none is open, taken
                // to be the one that asked.
                Activity asker = top() == null ? host : top();
                ActivityController<? extends Activity> started = Robolectric.buildActivity(Class.forName(
                        r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent).setup();
                if (r.requestCode >= 0) {
                    // The result is read right after setup, so only a screen that sets it while
                    // being created, as PurchaseActivity does in onCreate, gives a real answer.
                    shadowOf(asker).receiveResult(r.intent, shadowOf(started.get()).getResultCode(),
                            shadowOf(started.get()).getResultIntent());
                } else {
                    screens.add(started);
                }
            }
            // Real sleep lets other threads, such as network fetches, make progress between
            // passes.
            Thread.sleep(20);
        }
        return true;
    }
}
