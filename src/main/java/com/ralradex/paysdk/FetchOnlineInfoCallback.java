/*
 * Handles the result of fetching the online configuration at SDK start-up. On success, the text is
 * applied to JodoConfig, cached in preferences under "online_cfg"/"cfg", and used to start
 * accounts, marketing and other services; logo refreshing and the finish step are then posted to
 * the main thread. On failure, a RetryFetchTask is posted, which either fetches again with one
 * fewer retry or falls back to the cached text through processOnlineInfo. The posted tasks read
 * this object's fields, so it carries the context, silent flag and retry count across attempts.
 */
package com.ralradex.paysdk;

import android.content.Context;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.ServiceInitializer;

/**
 * fetchOnlineInfo processes
 */
final class FetchOnlineInfoCallback implements ResultCallback {
    final Context context;
    final boolean silent;
    final boolean retryAllowed;
    /**
     * Attempts left; RetryFetchTask fetches again while this is above zero, so 2 allows two more
     * fetches before the cached configuration is used.
     */
    final int retryCount;
    final InitSDKService service;

    FetchOnlineInfoCallback(InitSDKService service, final Context context, final boolean silent, boolean retryAllowed, int retryCount) {
        this.service = service;
        this.context = context;
        this.silent = silent;
        this.retryAllowed = retryAllowed;
        this.retryCount = retryCount;
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.d("InitSDKService.fetchOnlineInfo.onSuccess 1");
        // Applied before the logo release is posted, so released logos are loaded after the new
        // configuration is in place.
        JodoConfig.refreshDynamicConfigs(context, result);

        MainThreadHelper.post(new RefreshLogoTask(FetchOnlineInfoCallback.this));
        PrefsHelper.putString(context, "online_cfg", "cfg", result);
        processOnlineInfo(result);
        LogUtil.d("InitSDKService.fetchOnlineInfo.onSuccess 2");
    }

    @Override
    public void onFailure() {
        LogUtil.d("InitSDKService.fetchOnlineInfo.onFail 1");
        MainThreadHelper.post(new RetryFetchTask(FetchOnlineInfoCallback.this));
        LogUtil.d("InitSDKService.fetchOnlineInfo.onFail 2");
    }

    /**
     * Also called by RetryFetchTask with the cached text, which is an empty string when nothing
     * was cached.
     */
    void processOnlineInfo(final String ret) {
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 1");
        InitSDKService.initAccountManager(context, ret);

        // marketing init, skipped when a special marketing init is configured
        boolean specialMarketingInit = false;
        try {
            LogUtil.d("MarketingManager.initWithContext 1");
            specialMarketingInit = JodoConfig.getUseSpecialMarketingInit(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!specialMarketingInit) {
            try {
                AppsflyerService.init(context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        ServiceInitializer.init(context);
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 2");

        // toast
        if (!silent) {
            LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 21");
            InitSDKService.showGeneralToast(context, ret);
        }
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 3");

        // Posted rather than run directly, so InitFinishTask's activity and view changes happen on
        // the main thread.
        MainThreadHelper.post(new InitFinishTask(FetchOnlineInfoCallback.this));
        LogUtil.d("InitSDKService.fetchOnlineInfo.onProcess 2");
    }
}
