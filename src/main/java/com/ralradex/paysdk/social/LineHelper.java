/*
 * isEnabled is both the check and the LINE SDK's initialisation.
 */
package com.ralradex.paysdk.social;

import android.content.Context;

import com.ralradex.paysdk.config.PaySdkConfig;

import jp.line.android.sdk.LineSdkContextManager;

/**
 * LINE sign-in is offered when the game's manifest names a LINE channel (jp.line.sdk.ChannelId).
 */
public final class LineHelper {

	/**
	 * The LINE SDK is initialised here, when the login screen first asks, before its LINE
	 * button can be pressed.
	 */
	public static boolean isEnabled(Context context) {
		Object channelId = PaySdkConfig.instance.getLineChannelId();
		// Any non-null value whose text is non-empty counts, so a numeric channel id also works;
		// the SDK is initialised again on every positive check.
		if (channelId == null || channelId.toString().length() == 0) {
			return false;
		}
		LineSdkContextManager.initialize(context);
		return true;
	}
}
