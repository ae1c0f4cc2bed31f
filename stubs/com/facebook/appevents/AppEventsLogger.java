// Stand-in for the Facebook SDK's AppEventsLogger.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger. Facebook's app-events server can't be had here,
 * so the activation of an app id is only logged.
 */
public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.d("AppEventsLogger", "activateApp " + applicationId + " (" + context.getPackageName() + ")");
    }
}
