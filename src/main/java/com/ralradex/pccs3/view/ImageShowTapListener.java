/*
 * Finishes the ImageShowActivity on any tap that PhotoZoomAttacher reports, whatever its position.
 */
package com.ralradex.pccs3.view;

import android.view.View;

import com.ralradex.pccs3.view.photoview.PhotoZoomAttacher;

/**
 * A tap on the picture closes the viewer.
 */
final class ImageShowTapListener implements PhotoZoomAttacher.OnTapListener {

	final ImageShowActivity activity;

	ImageShowTapListener(ImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTap(View view, float x, float y) {
		activity.finish();
	}
}
