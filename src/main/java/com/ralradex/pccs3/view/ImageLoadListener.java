/*
 * Changes only the ImageShowActivity's progressBar and never touches the loaded image, so showing
 * the picture is left to the loader.
 */
package com.ralradex.pccs3.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The viewer's spinner shows while the picture loads and goes once loading ends, however it ends.
 */
final class ImageLoadListener implements ImageLoadingListener {

	final ImageShowActivity activity;

	ImageLoadListener(ImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
