/*
 * Loads logo images into LogoView instances from a host URL taken from JodoConfig, with a switch
 * that defers loading. While the hold is on, displayLogo only queues views. releaseDownload turns
 * the hold off and replays each queued view through displayLogo. The flag and the queue are static
 * and shared by all callers, and the flag is changed only under the queue's monitor.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DynamicLogoManager {
    /**
     * True between holdDownload and the next releaseDownload; displayLogo reads it without taking
     * the lock.
     */
    private static boolean downloadHeld = false;

    /**
     * Views waiting for the hold to be lifted, in arrival order; a view queued twice is loaded
     * twice.
     */
    private static Queue pendingViews = new ConcurrentLinkedQueue();

    /* this is a switch to delay refreshing the logo */
    public static void holdDownload() {
        LogUtil.d("DynamicLogoManager holdDownload");
        synchronized (pendingViews) {
            if (!downloadHeld) {
                downloadHeld = true;
            }
        }
    }

    public static void releaseDownload(Context context) {
        LogUtil.d("DynamicLogoManager releaseDownload");

        synchronized (pendingViews) {
            if (downloadHeld) {
                downloadHeld = false;
                LogoView view;
                // downloadHeld is already false here, so each replayed call loads the image
                // instead of queueing the view again.
                while ((view = (LogoView) pendingViews.poll()) != null) {
                    LogUtil.d("DynamicLogoManager refreshView");
                    displayLogo(view, context);
                }
                pendingViews.clear();
            }
        }
    }

    public static void displayLogo(LogoView view, Context context) {
        if (downloadHeld) {
            pendingViews.offer(view);
            return;
        }
        String imageHostUrl = JodoConfig.getDynamicLogoURL(context);

        // Loading is skipped when the configured URL still equals the default dynamic_logo_imgurl
        // or does not start with "http". The image address is the host string followed directly by
        // the view's logoName, with no separator added.
        if (!JodoConfig.dynamic_logo_imgurl.equals(imageHostUrl) && imageHostUrl.startsWith("http")) {
            String imgurl = imageHostUrl + view.logoName;
            LogUtil.d("DynamicLogoManager imgurl: " + imgurl);
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .imageDownloader(new HttpClientImageDownloader(context))
                    .build();
            // The loader is configured again on every call, with a downloader that fetches through
            // HttpClientImageDownloader.
            ImageLoader.getInstance().init(config);

            // Images are cached in memory and on disk and decoded as RGB_565.
            DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().displayImage(imgurl, view, displayImageOptions,
                    new EmptyImageLoadingListener(view));
        }
    }

}
