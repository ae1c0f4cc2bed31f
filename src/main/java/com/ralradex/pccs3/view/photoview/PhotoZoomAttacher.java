package com.ralradex.pccs3.view.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom for an ImageView: two fingers scale the picture about their focus, between 1x and
 * 3x; a single tap goes to the tap listener.
 */
public class PhotoZoomAttacher implements View.OnTouchListener {

	public interface OnTapListener {
		void onTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector tapDetector;
	private OnTapListener tapListener;
	private float scale = 1f;

	public PhotoZoomAttacher(ImageView view) {
		imageView = view;
		scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				imageView.setPivotX(detector.getFocusX());
				imageView.setPivotY(detector.getFocusY());
				imageView.setScaleX(scale);
				imageView.setScaleY(scale);
				return true;
			}
		});
		tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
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
		scaleDetector.onTouchEvent(event);
		// a pinch is no tap
		if (!scaleDetector.isInProgress()) {
			tapDetector.onTouchEvent(event);
		}
		return true;
	}
}
