/*
 * Implements the image loader's listener with empty bodies, so loading events for a logo view
 * cause no action. It is built around a LogoView, which is stored but not read by any of its
 * callbacks. The logo simply keeps whatever the loader shows on start, failure, completion or
 * cancel.
 */
package com.ralradex.paysdk;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Do nothing when load image.
 */
final class EmptyImageLoadingListener implements ImageLoadingListener {
    final LogoView logoView;
    EmptyImageLoadingListener(LogoView dlView) {
        this.logoView = dlView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
