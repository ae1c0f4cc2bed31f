/*
 * Dialog button handler: when an editor was given, it resets the stored first-launch time to now
 * and the launch count to 0, sets remindmelater, clears dontshowagain and applies this through
 * AppRater.applyEditor. The dialog is dismissed either way.
 */
package com.ralradex.paysdk.flow;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RemindLaterListener implements DialogInterface.OnClickListener {
	final SharedPreferences.Editor editor;
	RemindLaterListener(SharedPreferences.Editor e) {
		editor = e;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (editor != null) {
			long now = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", now);
			editor.putLong("launch_count", 0);
			editor.putBoolean("remindmelater", true);
			editor.putBoolean("dontshowagain", false);
			AppRater.applyEditor(editor);
		}
		
		dialog.dismiss();
	}
}
