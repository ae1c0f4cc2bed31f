/*
 * Confirm action of the forced-update dialog. On the first accepted tap it inflates a progress
 * view matching the screen orientation, attaches it to the overlay and starts the download with
 * DownloadProgressCallback, which later installs the APK or retries.
 */
package com.ralradex.paysdk.apkupdate;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;

final class ConfirmClickListener implements View.OnClickListener {
	final ApkUpdater owner;
	final Context context;
	ConfirmClickListener(ApkUpdater owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		// Only https URLs are downloaded, and taps are ignored while updating is true, so repeated
		// taps cannot start parallel downloads.
		if (owner.config.apkUrl.startsWith("https") && owner.updating == false) {
			// contentParams also serves as a built-once marker: the progress views are created on
			// the first tap only and reused on any later tap after a failed update.
			if(owner.contentParams == null){
				owner.contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				owner.contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				// Orientation is read only once, here, so the chosen landscape or portrait layout
				// stays in use even if the screen rotates later.
				int currentOrientationMode = owner.context.getResources().getConfiguration().orientation;
				LogUtil.d("JodoUnzip.getFloatView 2");
				if(currentOrientationMode==Configuration.ORIENTATION_LANDSCAPE){
					LogUtil.d("JodoUnzip.getFloatView 21");
					owner.progressLayout = (RelativeLayout) ResourceViewUtil.inflateView(owner.context, ResourceUtil.getIdentifier(owner.context, "layout", "jodoplay_float_landscape"), null);
					owner.progressBar = (ProgressBar) owner.progressLayout.findViewById(ResourceUtil.getIdentifier(owner.context, "id","jodoplay_unzip_progress_landscape"));
					owner.progressText = (TextView) owner.progressLayout.findViewById(ResourceUtil.getIdentifier(owner.context, "id","jodoplay_unzip_below_landscape"));
				}else{
					LogUtil.d("JodoUnzip.getFloatView 21");
					owner.progressLayout = (RelativeLayout) ResourceViewUtil.inflateView(owner.context, ResourceUtil.getIdentifier(owner.context, "layout", "jodoplay_float_portrait"), null);
					owner.progressBar = (ProgressBar) owner.progressLayout.findViewById(ResourceUtil.getIdentifier(owner.context, "id","jodoplay_unzip_progress_portrait"));
					owner.progressText = (TextView) owner.progressLayout.findViewById(ResourceUtil.getIdentifier(owner.context, "id","jodoplay_unzip_below_portrait"));
				}
				
				owner.progressLayout.setBackgroundColor(Color.TRANSPARENT);
				owner.progressBar.setPadding(0, 10, 0, 0);
				owner.progressBar.setBackgroundColor(Color.BLACK);
				// An alpha of 150 out of 255 makes the black backgrounds about 59% opaque.
				owner.progressBar.getBackground().setAlpha(150);
				owner.progressText.setBackgroundColor(Color.BLACK);
				owner.progressText.getBackground().setAlpha(150);
				
				LogUtil.d("JodoUnzip.getFloatView 3");
				// A freshly inflated view has no parent, so at this point the show branch is the
				// one taken.
				if(owner.progressLayout.getParent() == null){		
					owner.showProgressView();
				}else{
					owner.hideProgressView();
				}
				LogUtil.d("JodoUnzip.getFloatView 4");
			}
			
			// 开始下载
			owner.createDownloader(context, new DownloadProgressCallback(owner)).start();
			
			// Set only after start returns; DownloadProgressCallback.onResult clears it once the
			// install step is reached or retries run out.
			owner.updating = true;
		}
	}
}
