package com.ralradex.paysdk;

import android.app.AlertDialog;
import android.content.Context;

public final class OwnerDialog extends AlertDialog {

    /**
     * Creating this dialog replaces the static LiveChatDialogView.instance with dialogView.
     */
    public OwnerDialog(Context context, LiveChatDialogView dialogView) {
        super(context);
        LiveChatDialogView.instance = dialogView;
    }

    @Override
    public final void onDetachedFromWindow() {
    }
}
