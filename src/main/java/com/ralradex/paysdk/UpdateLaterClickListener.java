/*
 * Forwards a tap as a "later" choice to JodoPlayUpdateWindowActivity's static updateChoice, which
 * must already be set.
 */
package com.ralradex.paysdk;

import android.view.View;

final class UpdateLaterClickListener implements
		android.view.View.OnClickListener {


	UpdateLaterClickListener() {
	}

	public final void onClick(View view) {
		JodoPlayUpdateWindowActivity.updateChoice.onUpdateLater();
	}

}
