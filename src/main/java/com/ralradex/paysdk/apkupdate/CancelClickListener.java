/*
 * Cancel action of the dialog shown after a background download. It removes the overlay if still
 * attached, then resumes BaseActivity and UnzipHelper, undoing what RetryDownloadCallback.onResult
 * paused before showing the dialog.
 */
package com.ralradex.paysdk.apkupdate;

import android.view.View;

import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.flow.UnzipHelper;

final class CancelClickListener implements View.OnClickListener {
	final RetryDownloadCallback owner;
	CancelClickListener(RetryDownloadCallback owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(View v) {
		if (owner.owner.rootView.getParent() != null) {
			owner.owner.windowManager.removeView(owner.owner.rootView);
		}
		BaseActivity.resumeView();
		UnzipHelper.resume();
	}
}
