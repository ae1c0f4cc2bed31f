/*
 * Click handler that keeps a LiveChatDialogView reference but does nothing when clicked.
 */
package com.ralradex.paysdk;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
	final LiveChatDialogView dialogView;

	NoOpClickListener(LiveChatDialogView dialogView)
	{
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(View view)
	{
	}
}
