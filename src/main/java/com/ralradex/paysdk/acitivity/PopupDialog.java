/*
 * AlertDialog that registers itself with the BaseActivity popup passed to it while it is being
 * constructed.
 */
package com.ralradex.paysdk.acitivity;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The one dialog every BaseActivity popup is shown in. Creating it makes the popup that asked for it
 * the current BaseActivity, and that popup's dialog.
 */
public final class PopupDialog extends AlertDialog {

	public PopupDialog(Context context, BaseActivity act) {
		super(context);
		// Set before setDialog, so each new PopupDialog replaces the previous current popup.
		BaseActivity.mActivity = act;
		act.setDialog(this);
	}
}
