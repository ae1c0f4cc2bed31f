package com.ralradex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the device's part under Robolectric, which records but does not run what the SDK starts:
 * runs the main looper and each IntentService the SDK starts, until a condition holds.
 */
public final class Host {

    private Host() {
    }

    /** Returns whether done became true within the time given. */
    public static boolean runUntil(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Class<?> service = intent == null ? null : Class.forName(intent.getComponent().getClassName());
            if (service != null && IntentService.class.isAssignableFrom(service)) {
                Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent();
            }
            Thread.sleep(20);
        }
        return true;
    }
}
