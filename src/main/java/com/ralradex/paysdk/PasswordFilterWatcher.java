/*
 * Removes disallowed characters from the login dialog's password field as the user types,
 * rereading the whole field on each change instead of only the edited range.
 */
package com.ralradex.paysdk;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordFilterWatcher  implements
		TextWatcher {
	

	final JodoLoginDialog dialog;

	PasswordFilterWatcher(JodoLoginDialog jodologindialog) {
		dialog = jodologindialog;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		String pwd = dialog.mPswEditor.getText().toString();
		String result = "";
		char[] chars = pwd.toCharArray();
		int length = chars.length;
		// keep only printable ASCII characters other than space
		for (int index = 0; index < length; index++) {
			char c = chars[index];
			if (c <= '~' & c > ' ')
			result = result + c;
		}

		// Writing back only when something was removed stops the onTextChanged pass that setText
		// triggers from looping, because that pass finds nothing to remove; for example, "ab c"
		// becomes "abc" and the cursor moves to 3.
		if (!pwd.equals(result)) {
			dialog.mPswEditor.setText(result);
			dialog.mPswEditor.setSelection(result.length());
		}
	}
}
