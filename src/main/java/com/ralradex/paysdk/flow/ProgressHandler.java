/*
 * Handler behind UnzipHelper.uiHandler that applies progress messages to the overlay views held in
 * UnzipHelper's static fields. Message 200 shows arg1 out of arg2 as a percentage. The
 * fake-progress message advances a counter that reschedules itself, and completeMessage shows
 * 100%. Message 987654 takes the overlay off the window, and 201 with arg1 1 starts
 * ObbUnzipManager when automatic download is on.
 */
package com.ralradex.paysdk.flow;

import android.os.Handler;
import android.os.Message;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.download.ObbUnzipManager;

final class ProgressHandler extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 200) {
			// The percentage is an integer: 3 of 40 entries gives 300 / 40 = 7%.
			int nProgress = msg.arg1 * 100 / msg.arg2;
			UnzipHelper.progressBar.setProgress(nProgress);
			UnzipHelper.progressText.setText(UnzipHelper.loadingHint + nProgress + "%");
		}
		
		if(msg.what == UnzipHelper.fakeProgressMessage){
			if (!UnzipHelper.cancelled && UnzipHelper.fakeProgressRunning) {
				UnzipHelper.fakeProgress++;
				// fakeProgressMax is 100, so the counter is the percentage itself.
				int nProgress = UnzipHelper.fakeProgress * 100 / UnzipHelper.fakeProgressMax;
				UnzipHelper.progressBar.setProgress(nProgress);
				UnzipHelper.progressText.setText(UnzipHelper.loadingHint + nProgress + "%");

				// Ticks slow down as the count grows: 500 ms up to 49, 1000 ms from 50 to 80, and
				// 2000 ms from 81 to 98. At 99 no new tick is sent, so the bar holds at 99% until
				// completeMessage, about 92 s after the first tick.
				if(UnzipHelper.fakeProgress > 0 && UnzipHelper.fakeProgress < 50){
					UnzipHelper.uiHandler.sendEmptyMessageDelayed(
							UnzipHelper.fakeProgressMessage, 500);
				}else if(UnzipHelper.fakeProgress >= 50 && UnzipHelper.fakeProgress <= 80){
					UnzipHelper.uiHandler.sendEmptyMessageDelayed(
							UnzipHelper.fakeProgressMessage, 1000);
				}else if(UnzipHelper.fakeProgress > 80 && UnzipHelper.fakeProgress < 99){
					UnzipHelper.uiHandler.sendEmptyMessageDelayed(
							UnzipHelper.fakeProgressMessage, 2000);
				}else{
					LogUtil.e("fakeUnzip == 99");
				}
				
			}
		}
		
		if(msg.what == UnzipHelper.completeMessage){
			if (!UnzipHelper.cancelled) {
				UnzipHelper.progressBar.setProgress(100);
				UnzipHelper.progressText.setText(UnzipHelper.loadingHint + "100%");
			}
		}
		
		// windowManager is nulled, so later cancel, pause or resume calls skip the overlay.
		if (msg.what == 987654) {
			if (UnzipHelper.loadingLayout != null && UnzipHelper.loadingLayout.getParent() != null) {
				UnzipHelper.windowManager.removeView(UnzipHelper.loadingLayout);
			}
			// Clearing windowManager also stops UnzipHelper.resume from adding the overlay back.
			UnzipHelper.windowManager = null;
		}
		
		// Result 1 means prepareUnzip found no archive. The download starts with the context,
		// unzipInfo and handler stored by start2, and any error from it is only printed.
		if (msg.what == 201 && msg.arg1 == 1 && UnzipHelper.autoDownloadExt) {
			//资源包不存在
			try {
				ObbUnzipManager.getInstance().start(
						UnzipHelper.context, UnzipHelper.unzipInfo, UnzipHelper.handler);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
