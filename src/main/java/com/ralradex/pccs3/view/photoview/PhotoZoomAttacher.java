/*
 * Routes an ImageView's touches through a GestureDetector, so only a confirmed single tap reaches
 * the optional tap listener. A confirmed tap is one that is not followed by a second tap. The
 * listener receives the view and the touch coordinates.
 */
package com.ralradex.pccs3.view.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches an ImageView's touches: a single tap goes to the tap listener.
 */
public class PhotoZoomAttacher implements View.OnTouchListener {

	public interface OnTapListener {
		void onTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final GestureDetector tapDetector;
	private OnTapListener tapListener;

	public PhotoZoomAttacher(ImageView view) {
		imageView = view;
		tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event keeps the rest of the gesture coming to onTouch. Without
				// it, the detector would never see the up event that confirms a tap.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					tapListener.onTap(imageView, e.getX(), e.getY());
				}
				return true;
			}
		});
		view.setOnTouchListener(this);
	}

	public void setOnTapListener(OnTapListener listener) {
		tapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return tapDetector.onTouchEvent(event);
	}
}
