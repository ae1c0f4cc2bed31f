/*
 * Posts work to the main thread through one lazily created Handler, and runs background work on
 * new threads.
 */
package com.ralradex.common.helper;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {

    private static Handler handler;

    /**
     * Synchronized so that concurrent first calls still create only one Handler.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isMainThread() {
        // On a thread with no Looper, myLooper() is null, so the answer is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    /** Each task gets its own thread: some loop (Looper.loop) or wait for long. */
    public static void runInBackground(Runnable r) {
        new Thread(r).start();
    }
}
