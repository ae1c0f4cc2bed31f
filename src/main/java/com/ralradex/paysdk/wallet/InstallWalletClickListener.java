/*
 * Starts the install of the wallet app named by the info's package name: it opens that package in
 * the store and records that an install began.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;
import android.view.View;

import com.ralradex.common.tools.MarketUtil;
import com.ralradex.common.helper.PrefsHelper;

final class InstallWalletClickListener implements View.OnClickListener {
    final GooglePayActivity activity;
    final Context context;
    final GooglePayInfo info;

    InstallWalletClickListener(GooglePayActivity activity, Context context, GooglePayInfo info) {
        this.activity = activity;
        this.context = context;
        this.info = info;
    }

    public final void onClick(View view) {
        // The installing flag is set before the store opens.
        this.activity.installing = true;
        MarketUtil.openInMarket(this.context, this.info.getJodoWalletPn(), "com.android.vending", false);
        // The stored preference "startToInstallJodoWallet" keeps the fact that an install began,
        // even after this listener is gone.
        PrefsHelper.putBoolean(this.context, "startToInstallJodoWallet", true);
        this.activity.resetView();
    }
}
