/*
 * overridePendingTransition applies to the finish requested just before it, so the order matters;
 * 0 means no entering animation, and the exit animation's id is looked up by name at run time.
 */
package com.ralradex.paysdk;

import android.app.Activity;

import com.ralradex.common.helper.ResourceUtil;

/**
 * Finishes the pay view and plays its exit animation.
 */
final class PayviewExitRunnable implements Runnable {

	final JodoPayviewActivity payviewActivity;
	final Activity activity;

	PayviewExitRunnable(JodoPayviewActivity jodopayviewactivity, Activity activity) {
	    payviewActivity = jodopayviewactivity;
	    this.activity = activity;
	}

	public final void run() {
		payviewActivity.finish();
		activity.overridePendingTransition(0,
				ResourceUtil.getIdentifier(activity, "anim", "jodoplay_payview_out"));
	}
}
