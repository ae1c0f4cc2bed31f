/*
 * Click handler for the live chat dialog's close control: it resets the shared LiveChatManager,
 * then has the dialog view dismiss itself.
 */
package com.ralradex.paysdk;

import android.view.View;

import com.ralradex.paysdk.livechat.LiveChatManager;

final class CloseClickListener implements View.OnClickListener
{
	final LiveChatDialogView dialogView;

	CloseClickListener(LiveChatDialogView dialogView)
	{
		this.dialogView = dialogView;
	}

	@Override
	public final void onClick(View view)
	{
		LiveChatManager.getInstance().reset();
		dialogView.dismissDialog();
	}
}
