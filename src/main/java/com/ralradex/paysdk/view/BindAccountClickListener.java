/*
 * Handles the bind button of the bind-account prompt. A logged-in user is sent to a web page for
 * binding, others get a toast, and the prompt closes either way.
 */
package com.ralradex.paysdk.view;

import android.view.View;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.CallbackRegistry;

final class BindAccountClickListener implements View.OnClickListener {
    final DialogAskToBindAccount dialog;
    BindAccountClickListener(DialogAskToBindAccount askToBindAccountDialog) {
        dialog = askToBindAccountDialog;
    }

    @Override
    public final void onClick(View view) {
        String url = "";
        if (CallbackRegistry.isLogin()) {
            Account2 acc = JodoAccountManager.getInstance(dialog.getContext()).getCurrentAccount();
            // The current account's game uid and session token travel as query parameters of the
            // bind page.
            url = "https://account.paysdk.example/usercenter/bindaccount" + "?gameuid=" + acc.getGameUid() + "&sessiontoken=" + acc.getSessionToken();
            JodoWebviewActivity.openWebPage(dialog.getContext(), url, 3993, true, null);
        } else {
            String msg = ResourceUtil.getString(dialog.getContext(),"jodoplay_buoy_should_login_first", "");
            ToastUtil.show(msg, dialog.getContext());
        }
        // Runs on both branches, so a tap always dismisses the prompt.
        dialog.Finish();
    }
}
