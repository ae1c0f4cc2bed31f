/*
 * Registers itself once with the Application for lifecycle callbacks and sets PayLauncher's static
 * current activity on each resume.
 */
package com.ralradex.paysdk.flow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps PayLauncher.currentActivity on the game's activity in front.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

	public static final ActivityTracker instance = new ActivityTracker();

	private boolean registered = false;

	public synchronized void register(Context context) {
		// Registers only when the application context really is an Application; otherwise the flag
		// stays false and a later call can try again. The synchronized method keeps two threads
		// from registering twice.
		if (!registered && context.getApplicationContext() instanceof Application) {
			registered = true;
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
		}
	}

	public void onActivityResumed(Activity activity) {
		// Only resume writes the field, so it keeps the last resumed activity until another one
		// resumes.
		PayLauncher.currentActivity = activity;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}
}
