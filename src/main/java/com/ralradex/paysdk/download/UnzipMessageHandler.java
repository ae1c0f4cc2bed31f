/*
 * Applies listener messages to the manager's float view. Codes 0 and 1 set download and unzip
 * percent, 2 hides the view, 3 shows it with a status text, and 4 toggles indeterminate mode.
 * Percent updates are skipped while ObbUnzipManager.uiVisible is false.
 */
package com.ralradex.paysdk.download;

import android.os.Handler;
import android.os.Message;

import com.ralradex.common.util.StringUtil;

/**
 * Updates the floating progress view of the ObbUnzipManager.
 */
final class UnzipMessageHandler extends Handler {

	/** The owner. */
	final ObbUnzipManager owner;

	/**
	 * Instantiates a new unzip message handler.
	 * 
	 * @param obbUnzipManager
	 *            the ObbUnzipManager
	 */
	UnzipMessageHandler(ObbUnzipManager obbUnzipManager) {
		this.owner = obbUnzipManager;
	}

	@Override
	public final void handleMessage(final Message msg) {
		int percent;

		switch (msg.what) {
		case 1:
			// arg1 is done and arg2 total, so 30 of 120 gives 25. With a total of 0 the int cast
			// yields Integer.MAX_VALUE, or 0 when nothing is done.
			percent = (int) (((double) msg.arg1 / msg.arg2) * 100);

			if (ObbUnzipManager.uiVisible) {
				owner.progressBar.setProgress(percent);
				// The hint then reads "Unzip" plus the percent, such as "Unzip25%".
				owner.statusText = "Unzip";

				owner.hintText.setText(owner.statusText + percent + "%");

			}

			break;

		case 0:
			percent = (int) (((double) msg.arg1 / msg.arg2) * 100);

			if (ObbUnzipManager.uiVisible) {
				owner.progressBar.setProgress(percent);

				// Download progress keeps the last status text and falls back to a default only
				// when it is blank.
				if (StringUtil.isBlank(owner.statusText)) {
					owner.statusText = "hello";
				}
				owner.hintText.setText(owner.statusText + percent + "%");

			}

			break;

		case 2:
			if (!owner.useCustomActivity) {
				owner.hideFloatView();
			}
			break;

		case 3:
			if (!owner.useCustomActivity) {
				owner.showFloatView();
			}
			// The text is set only once the view exists; showFloatView above builds it on first
			// use.
			if (msg.obj != null) {
				if (owner.hintText != null) {
					owner.statusText = (String) msg.obj;
					owner.hintText.setText(owner.statusText);
				}
			}
			// Returns when the view could not be built, such as with no context yet or a cancelled
			// manager.
			if (owner.progressBar == null) {
				return;
			}
			owner.progressBar.setIndeterminate(false);
			break;

		case 4:
			// State 101 switches to an indeterminate bar; any other state shows determinate
			// progress.
			if (msg.arg1 == 101) {
				owner.progressBar.setIndeterminate(true);
			} else {
				owner.progressBar.setIndeterminate(false);
			}
			break;
		}
	}
}
