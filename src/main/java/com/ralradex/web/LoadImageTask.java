/*
 * Background job started after an image is picked. It turns the file into a PNG data URL no longer
 * than 2097152 characters, stores it in WebCommandManager's imageCache under the file path, and
 * calls the pending page callback with that path. The page then fetches the data through
 * JsBridge.getImage.
 */
package com.ralradex.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.livechat.LiveChatManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

final class LoadImageTask implements Runnable {
	final WebCommandManager manager;
	final String filePath;

	LoadImageTask(WebCommandManager webCommandManager, String path) {
		this.manager = webCommandManager;
		this.filePath = path;
	}

	@Override
	public final void run() {
		String base64Img;
		// The byte budget per sample step halves after each pass that is still too long, so the
		// downscaling grows each time.
		long maxSize = 1048576L;
		// raise the sample size until the data URL is at most 2097152 characters
		do {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			File imgFile = new File(filePath);
			double size = (double) imgFile.length() / maxSize;
			// Example: a 3000000-byte file gives 2.86, so inSampleSize is 3. If the result is too
			// long, the budget drops to 524288, giving 5.72, so 6. Files under 1048576 bytes give
			// 1. An empty file gives 0, which BitmapFactory treats as 1.
			opts.inSampleSize = (int) Math.ceil(size);
			LogUtil.d("imgFile length: " + imgFile.length() + " maxSize=" + maxSize + " size=" + size
					+ " inSampleSize=" + opts.inSampleSize);
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, opts);
			// An undecodable file ends the job with no cache entry and no callback.
			if (bmp == null)
				return;
			LogUtil.d("bitmap width: " + bmp.getWidth() + " height: " + bmp.getHeight());
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			byte[] imgBytes = bytes.toByteArray();
			LogUtil.d("img length" + imgBytes.length);
			byte[] encodedStr = Base64.encode(imgBytes, Base64.DEFAULT);
			base64Img = "data:image/png;base64," + new String(encodedStr);
			maxSize /= 2L;
		} while (base64Img.length() > 2097152L);

		LogUtil.d("img encodeString length" + base64Img.length());

		// Without a pending callback name the image is discarded. The name is cleared after use,
		// so each picked image answers one callback.
		if (!StringUtil.isBlank(this.manager.pendingCallbackName)) {
			this.manager.imageCache.put(filePath, base64Img);

			// Only the path goes into the script; the page gets the data itself through getImage,
			// which keeps the large string out of the URL.
			LiveChatManager.getInstance().loadUrl("javascript:" + this.manager.pendingCallbackName + "('" + filePath + "');");

			this.manager.pendingCallbackName = "";
		}
	}
}
