/*
 * Any click on the view it is set on closes the dialog through its Finish method; the clicked view
 * itself is ignored.
 */
package com.ralradex.paysdk.view;

import android.view.View;

/**
 * 关闭“绑定账号”询问框
 */
final class DialogCloseListener implements View.OnClickListener {
    final DialogAskToBindAccount dialog;

    DialogCloseListener(DialogAskToBindAccount askToBindAccountDialog) {
        dialog = askToBindAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.Finish();
    }
}
