/*
 * Title-bar close handler that finishes the BaseActivity passed as the tag; a tag of any other
 * type makes the cast throw.
 */
package com.ralradex.paysdk;

import com.ralradex.paysdk.acitivity.BaseActivity;

final class FinishActivityCallback implements TitleBarListener {

	final JodoQuitActivity activity;

	FinishActivityCallback(JodoQuitActivity jodoquitactivity) {
		activity = jodoquitactivity;
	}

	public final void onClose(Object tag) {
		((BaseActivity) tag).Finish();
	}
}
