package com.ralradex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the device's part under Robolectric, which records but does not run what the SDK starts:
 * runs the main looper (its clock moving on), the DownloadManager's downloads, each IntentService the SDK
 * starts and, given the game's Activity, the screens started on it and their results, until a condition holds.
 */
public final class Host {

    private Host() {
    }

    /** Returns whether done became true within the time given. */
    public static boolean runUntil(Callable<Boolean> done, long millis) throws Exception {
        return runUntil(null, done, millis);
    }

    /**
     * The same, also running the screens started meanwhile, as the device does: each Activity of this app
     * that host (or a screen started here) starts is built and set up; one started for a result hands its
     * result to the topmost screen still open, the one that asked for it.
     */
    public static boolean runUntil(Activity host, Callable<Boolean> done, long millis) throws Exception {
        List<Activity> screens = new ArrayList<Activity>();
        screens.add(host);
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            DeviceDownloads.step();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Class<?> service = intent == null ? null : Class.forName(intent.getComponent().getClassName());
            if (service != null && IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent();
            }
            ShadowActivity.IntentForResult r = host == null ? null : shadowOf(host).getNextStartedActivityForResult();
            if (r != null && r.intent.getComponent() != null) {
                Activity asker = host;
                for (Activity screen : screens) {
                    asker = screen.isFinishing() ? asker : screen;
                }
                Activity started = Robolectric.buildActivity(Class.forName(r.intent.getComponent().getClassName())
                        .asSubclass(Activity.class), r.intent).setup().get();
                if (r.requestCode >= 0) {
                    shadowOf(asker).receiveResult(r.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
                } else {
                    screens.add(started);
                }
            }
            Thread.sleep(20);
        }
        return true;
    }
}
