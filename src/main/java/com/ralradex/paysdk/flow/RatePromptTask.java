/*
 * Runs the app-rating check for the activity recorded by PayLauncher.init, using configured day
 * and launch thresholds; any exception is printed and swallowed.
 */
package com.ralradex.paysdk.flow;

import com.ralradex.paysdk.config.JodoConfig;

final class RatePromptTask implements Runnable {
	@Override
	public final void run() {
		try {
			AppRater.appLaunched(
					PayLauncher.currentActivity,
					JodoConfig.getDaysUntilPrompt(PayLauncher.currentActivity),
					JodoConfig.getLaunchesUntilPrompt(PayLauncher.currentActivity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
