/*
 * Sends an update-now choice to the update window's static updateChoice, then switches that window
 * to its updating box.
 */
package com.ralradex.paysdk;

import android.view.View;

final class UpdateNowClickListener implements
		android.view.View.OnClickListener {


	UpdateNowClickListener() {
	}

	public final void onClick(View view) {
		JodoPlayUpdateWindowActivity.updateChoice.onUpdateNow();
		JodoPlayUpdateWindowActivity.gotoUpdatingBox();
	}
}
