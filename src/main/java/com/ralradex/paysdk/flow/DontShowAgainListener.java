/*
 * Dialog button handler: it calls AppRater.rateNow, then stores "dontshowagain" as true through
 * AppRater.applyEditor when an editor was given, and dismisses the dialog.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class DontShowAgainListener implements DialogInterface.OnClickListener {
	final Context context;
	final SharedPreferences.Editor editor;
	
	DontShowAgainListener(Context ctx, SharedPreferences.Editor e) {
		context = ctx;
		editor = e;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		AppRater.rateNow(context);
		
		// With a null editor the rating call and the dismissal still happen; only the flag is not
		// stored.
		if (editor != null) {
			editor.putBoolean("dontshowagain", true);
			AppRater.applyEditor(editor);
		}
		
		dialog.dismiss();
	}
}
