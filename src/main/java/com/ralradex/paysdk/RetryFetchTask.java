/*
 * Posted on the main thread when fetching the online configuration fails. While retries remain, it
 * shows a "retry" toast, clears PayLauncher.initialized and fetches again with the retry count
 * lowered by one. With none left, it processes the configuration cached under "online_cfg"/"cfg",
 * or an empty string if nothing was stored.
 */
package com.ralradex.paysdk;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.paysdk.flow.PayLauncher;

/**
 * Retry when fetchOnlineInfo error
 */
final class RetryFetchTask implements Runnable {
    final FetchOnlineInfoCallback callback;

    RetryFetchTask(FetchOnlineInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.retryCount > 0) {
            ToastUtil.show("retry", callback.context);
            PayLauncher.initialized = false;
            callback.service.fetchOnlineInfo(callback.context,
                    callback.silent, callback.retryCount - 1, false);
        } else {
            callback.processOnlineInfo(PrefsHelper.getString(callback.context, "online_cfg", "cfg", ""));
        }
    }
}
