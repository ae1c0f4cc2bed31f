/*
 * Posted to the main thread after online configuration arrives; it lifts the logo hold so queued
 * logo views are loaded with the callback's context.
 */
package com.ralradex.paysdk;

/**
 * Refresh logo
 */
final class RefreshLogoTask implements Runnable{
    final FetchOnlineInfoCallback callback;

    RefreshLogoTask(FetchOnlineInfoCallback callback) {
        this.callback = callback;
    }
    public void run() {
        DynamicLogoManager.releaseDownload(callback.context);
    }
}
