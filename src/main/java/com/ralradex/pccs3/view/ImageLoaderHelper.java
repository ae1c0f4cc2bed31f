/*
 * On first use, builds the shared display options and initialises the global ImageLoader with them
 * as defaults, unless the loader was initialised already. Later calls return the same helper, and
 * callers then use the static imageLoader and displayOptions.
 */
package com.ralradex.pccs3.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The image loader the customer-service pictures share, with ChatActivity's options. The loader is
 * set up once per process: when ChatActivity has set it up already, that set-up stays.
 */
final class ImageLoaderHelper {

	static ImageLoader imageLoader;
	static DisplayImageOptions displayOptions;
	private static ImageLoaderHelper instance;

	static synchronized ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of
			// transparency. EXACTLY scales the image to the target size.
			displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
			imageLoader = ImageLoader.getInstance();
			if (!imageLoader.isInited()) {
				// Uses the application context so the process-wide loader does not hold on to an
				// activity.
				imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
						.defaultDisplayImageOptions(displayOptions).build());
			}
			instance = new ImageLoaderHelper();
		}
		return instance;
	}
}
