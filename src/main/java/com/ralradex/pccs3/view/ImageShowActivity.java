/*
 * Shows one image with pinch zoom. The url extra is loaded into the image view through the shared
 * image loader, and a tap listener is attached to the zoom helper.
 */
package com.ralradex.pccs3.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShowActivity extends Activity {

	private ImageView imageView;
	ProgressBar progressBar;
	com.ralradex.pccs3.view.photoview.PhotoZoomAttacher photoViewAttacher;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceViewUtil.inflateView(this, ResourceUtil.getIdentifier(this, "layout", "jodoplay_service_chatting_showimage"),null));
		imageView = (ImageView) findViewById(ResourceUtil.getIdentifier(this, "id", "jodoplay_service_gestureImageView"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getIdentifier(this, "id",
				"jodoplay_service_chatting_progressBar"));
		photoViewAttacher = new com.ralradex.pccs3.view.photoview.PhotoZoomAttacher(imageView);
		photoViewAttacher.setOnTapListener(new ImageShowTapListener(this));
		// The launching intent must carry extras with a url. With no extras at all, getExtras
		// returns null and this line throws.
		imageUrl = getIntent().getExtras().getString("url");
		// This call comes before its static imageLoader and displayOptions are read below, so keep
		// this order.
		ImageLoaderHelper.getInstance(this);
		ImageLoader loader = ImageLoaderHelper.imageLoader;
		loader.displayImage(imageUrl, imageView, ImageLoaderHelper.displayOptions, new ImageLoadListener(this));

	}
}
