/*
 * Writes the dontshowagain flag through the given editor and passes it to AppRater.applyEditor.
 * The dialog is dismissed in every case.
 */
package com.ralradex.paysdk.flow;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "No thanks": the prompt is not shown again. A null editor only dismisses.
 */
final class NoThanksListener implements DialogInterface.OnClickListener {
	final SharedPreferences.Editor editor;

	NoThanksListener(SharedPreferences.Editor e) {
		editor = e;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			AppRater.applyEditor(editor);
		}
		dialog.dismiss();
	}
}
