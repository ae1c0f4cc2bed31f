package com.ralradex.paysdk;

import android.app.AlertDialog;
import android.content.Context;

public final class OwnerDialog extends AlertDialog {

    /**
     * Creating this dialog replaces the static LoadingDialogView.instance with dialogView.
     */
    public OwnerDialog(Context context, LoadingDialogView dialogView) {
        super(context);
        LoadingDialogView.instance = dialogView;
    }

    @Override
    public final void onDetachedFromWindow() {
    }
}
