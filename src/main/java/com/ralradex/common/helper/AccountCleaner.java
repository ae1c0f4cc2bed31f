/*
 * Reports through a Handler whether the device has a Google account, optionally opening the
 * add-account screen first.
 */
package com.ralradex.common.helper;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ralradex.common.util.LogUtil;

/**
 * Google account ("ctk"): looks for the device's Google account and tells the handler
 * 1 (there is one) or 2 (none). With addIfNone the system's add-account screen is opened first
 * when there is none. When no account is left, the cached "got" flag is cleared.
 */
public class AccountCleaner {

    public static final String ACCOUNT_TYPE = "com.google";

    /**
     * Every path sends at most one message. Exceptions are turned into 2 instead of being thrown.
     */
    public static void start(final Context ctx, final Handler handler, boolean addIfNone) {
        if (hasAccount(ctx)) {
            send(handler, 1);
            return;
        }
        // Cleared before the addIfNone choice, so it is reset even when no add screen follows.
        PrefsHelper.put(ctx, "ctk", "got", false);
        if (!addIfNone) {
            send(handler, 2);
            return;
        }
        try {
            Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
            // When no Activity is passed, AccountManager puts the add screen's Intent in the
            // result instead of starting it, and the callback below handles that case.
            AccountManager.get(ctx).addAccount(ACCOUNT_TYPE, null, null, null, activity,
                    new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            try {
                                Bundle result = future.getResult();
                                Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
                                if (intent != null) {
                                    // The flag is needed because ctx may not be an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ctx.startActivity(intent);
                                    // On this path the handler gets no message, since the outcome
                                    // of the opened screen is not awaited.
                                    return;
                                }
                                // Rechecked because the add flow may have finished without a
                                // screen.
                                send(handler, hasAccount(ctx) ? 1 : 2);
                            } catch (Exception e) {
                                LogUtil.e(e);
                                send(handler, 2);
                            }
                        }
                    }, null);
        } catch (Exception e) {
            LogUtil.e(e);
            send(handler, 2);
        }
    }

    private static boolean hasAccount(Context ctx) {
        try {
            Account[] accounts = AccountManager.get(ctx).getAccountsByType(ACCOUNT_TYPE);
            // Any failure to read accounts counts as having none.
            return accounts != null && accounts.length > 0;
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    private static void send(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
