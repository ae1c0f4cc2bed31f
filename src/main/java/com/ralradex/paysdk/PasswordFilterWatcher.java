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

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
		String pwd = dialog.mPswEditor.getText().toString();
		String result = "";
		char ac[] = pwd.toCharArray();
		int l = ac.length;
		// keep only printable ASCII characters other than space
		for (int k1 = 0; k1 < l; k1++) {
			char c = ac[k1];
			if (c <= '~' & c > ' ')
			result = result + c;
		}

		if (!pwd.equals(result)) {
			dialog.mPswEditor.setText(result);
			dialog.mPswEditor.setSelection(result.length());
		}
	}
}
