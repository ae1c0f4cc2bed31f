/*
 * Logs the info string or error message from an update check and does nothing else with either.
 */
package com.ralradex.paysdk;

import com.ralradex.common.util.LogUtil;

/**
 * Result of a version check started by VersionManager.checkForUpdate: only logged.
 */
final class DefaultUpdateResultCallback implements UpdateResultCallback {
	final VersionCheckRunnable owner;

	DefaultUpdateResultCallback(VersionCheckRunnable owner) {
		this.owner = owner;
	}

	public final void onSuccess(String info) {
		LogUtil.d("VersionManager.checkForUpdate onSuccess " + info);
	}

	public final void onFailure(String errorMsg) {
		LogUtil.d("VersionManager.checkForUpdate onFailure " + errorMsg);
	}
}
