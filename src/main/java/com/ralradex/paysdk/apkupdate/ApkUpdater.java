/*
 * Drives an in-app APK update. start records the context and hands a callback to
 * AddtionConfig.runOn, which leads to a delayed message on UpdateHandler; that handler fills
 * config and either shows a full-screen overlay dialog or starts a background download. The
 * listener and callback classes in this package read and write this object's package-private
 * fields directly, so it holds the shared state for the whole flow: config, the current
 * downloader, the overlay views, the progress view, and the updating flag and retry counter.
 * showUpdateDialog must run before showProgressView, because the progress view is added into
 * rootView.
 */
package com.ralradex.paysdk.apkupdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.download.DownloadTask;
import com.ralradex.paysdk.download.DownloadWorker;
import com.ralradex.paysdk.download.ListenerRegistry;
import com.ralradex.paysdk.download.ResumeListener;
import com.ralradex.paysdk.download.TaskListener;

public final class ApkUpdater implements ResumeListener {
	/**
	 * Static, so it is shared by every instance: once it is true, later start calls on any
	 * instance do nothing.
	 */
	static boolean initialized = false;

	Context context;
	RelativeLayout progressLayout;
	UpdateConfig config;
	/**
	 * Passed to every DownloadTask that createDownloader builds.
	 */
	int downloadMode = 1;
	private String apkExtension = ".apk";
	/**
	 * True while a download started from the confirm button is running. ConfirmClickListener
	 * ignores taps while it is set, and DownloadProgressCallback clears it once the result is
	 * handled or retries run out.
	 */
	boolean updating = false;
	/**
	 * Replaced on every createDownloader call, so getFilePath refers to the most recent attempt,
	 * including after retries.
	 */
	DownloadTask downloader;

	Handler handler;

	RelativeLayout.LayoutParams contentParams;

	/**
	 * onProgress updates the bar only while this is true; resume sets it back to true.
	 */
	boolean progressVisible = true;
	/**
	 * Last computed download percentage, 0 to 100 in normal progress.
	 */
	int progress = 0;
	ProgressBar progressBar;
	TextView progressText;
	View rootView;
	WindowManager windowManager;
	WindowManager.LayoutParams windowParams;
	WebView webView;
	Button confirmButton;
	Button cancelButton;
	/**
	 * retryCount is shared by both download callbacks and counts failures, not retries. With a
	 * limit of 5, each of the first four failures starts a new attempt and the fifth stops, so
	 * there are at most five attempts in total.
	 */
	final int maxRetries = 5;
	int retryCount = 0;

	/**
	 * 关联当前下载任务的进度view是否已经显示在当前页面
	 */
	boolean progressShown = false;

	/**
	 * 创建ApkUpdater实例
	 */
	public static ApkUpdater create() {
		return new ApkUpdater();
	}
	
	/**
	 * 构造下载任务实例
	 */
	final DownloadWorker createDownloader(Context context, TaskListener listener){
		
		downloader = new DownloadTask();
		// Files are saved under the app's external files directory returned by
		// getExternalFilesDir(null).
		final String tmpPath = context.getExternalFilesDir(null).getPath();
		
		downloader.setSavePath(tmpPath);
		downloader.setDownloadMode(downloadMode);
		LogUtil.e("DownloadUtilspath==" + tmpPath);
		downloader.setListener(listener);
		downloader.setUrl(config.apkUrl);
		
		// The task is not started here; callers call start on the returned worker.
		return new DownloadWorker(downloader, context);
	}

	/**
	 * 显示apk更新对话框
	 * @param update 请求更新信息
	 */
	final void showUpdateDialog(final Context ctx, final UpdateConfig update, final View.OnClickListener confirmAction, final View.OnClickListener cancelAction) {
		final boolean forceUpdate = update.forceUpdate;

		// Add the webview to the window
		LogUtil.d("JodoUnzip.getFloatView 1");
		// The window manager comes from the context stored by start, while the views below are
		// built with ctx.
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowParams = new WindowManager.LayoutParams();
		// A normal application window is used when start received an Activity. Otherwise an
		// overlay type is used: TYPE_APPLICATION_OVERLAY from Android O on, TYPE_PHONE before it,
		// and both require the overlay permission.
		if (this.context instanceof Activity) {
			windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// Window layout flags - NOT touch modal
		windowParams.format = PixelFormat.RGBA_8888;
		// NOT_FOCUSABLE leaves key input with the window underneath, and NOT_TOUCH_MODAL passes on
		// touches outside this window's bounds. Because the window fills the screen, touches still
		// land on it.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.gravity = Gravity.LEFT | Gravity.TOP;

		LogUtil.d("JodoUnzip.getFloatView 2");
		
		// These sizes are given in dp and converted to pixels: at density 2.0 the WebView is 600
		// by 400 px and piece is 20 px. The setPadding and setMargins values below are raw pixels.
		float wvLayoutWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, ctx.getResources().getDisplayMetrics());
		float wvLayoutHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, ctx.getResources().getDisplayMetrics());
		int piece = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, ctx.getResources().getDisplayMetrics());
		
		// rootView is a full-screen RelativeLayout: the dialog card is centered in it, and
		// showProgressView later adds the progress bar along its bottom.
		rootView = new RelativeLayout(ctx);
		
		LinearLayout rl = new LinearLayout(ctx);
		rl.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			rl.setBackground(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_white_background_shape")));
		}else {
			rl.setBackgroundDrawable(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_white_background_shape")));
		}
		rl.setPadding(20, 20, 20, 20);
		((RelativeLayout)rootView).addView(rl, ll);
		
		LinearLayout wrap = new LinearLayout(ctx);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(piece, piece, piece, piece);
		rl.addView(wrap, lp);
		
		wrap.setPadding(10, 10, 10, 10);
		
		// Initialize the WebView
		webView = new WebView(ctx);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) wvLayoutWidth,(int) wvLayoutHeight);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			wrap.setBackground(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_border_background_shape")));
		}else {
			wrap.setBackgroundDrawable(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_border_background_shape")));
		}	
		// This WebView shows the page at displayUrl, which is loaded only after the window has
		// been attached.
		wrap.addView(webView, layoutParams);
		webView.setWebViewClient(new UpdateWebViewClient(this));

		LinearLayout btnl = new LinearLayout(ctx);
		btnl.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams btnll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rl.addView(btnl, btnll);
		
		cancelButton = new Button(ctx);
		cancelButton.setText(ResourceUtil.getString(ctx, "jodoplay_apkupdate_cancel", ""));
		cancelButton.setTextColor(Color.BLACK);
		cancelButton.setTextSize(20);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			cancelButton.setBackground(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_btn_white_round")));
		}else {
			cancelButton.setBackgroundDrawable(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_btn_white_round")));
		}
		
		confirmButton = new Button(ctx);
		confirmButton.setText(ResourceUtil.getString(ctx, "jodoplay_apkupdate_confirm", ""));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(20);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			confirmButton.setBackground(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_btn_default")));
		}else {
			confirmButton.setBackgroundDrawable(ResourceViewUtil.getDrawable(ctx, ResourceUtil.getIdentifier(ctx, "drawable", "jodoplay_btn_default")));
		}
		
		// A forced update shows only the confirm button, full width with 50 px side margins, so
		// the dialog offers no cancel button. Otherwise cancel and confirm split the row equally,
		// with weight 1 each.
		if (forceUpdate) {
			LinearLayout.LayoutParams confirmLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			confirmLL.setMargins(50, 0, 50, 0);
			btnl.addView(confirmButton, confirmLL);
		} else {

			LinearLayout.LayoutParams confirmLL = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams cancelLL = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			confirmLL.weight=1;
			cancelLL.weight=1;
			cancelLL.setMargins(30, 0, 30, 0);
			btnl.addView(cancelButton, cancelLL);
			confirmLL.setMargins(30, 0, 30, 0);
			btnl.addView(confirmButton, confirmLL);
		}

		// The window is attached before the URL is loaded and before the button listeners are set.
		windowManager.addView(rootView, windowParams);
		
		if (ctx instanceof Activity) {
			BuoyView.attach((Activity) ctx);
		}
		
		webView.loadUrl(update.displayUrl);

		confirmButton.setOnClickListener(confirmAction);

		// When cancelAction is null, the cancel button gets no click listener.
		if (cancelAction != null) {
			cancelButton.setOnClickListener(cancelAction);
		}
	}

	/**
	 * 显示下载进度
	 */
	final void showProgressView() {
		// Adds the progress view only if it is neither marked shown nor already attached.
		// progressLayout, progressBar and rootView must already exist; ConfirmClickListener and
		// showUpdateDialog build them. While the view is shown, this ResumeListener stays
		// registered with ListenerRegistry, and hideProgressView unregisters it.
		if(!progressShown){
			if(progressLayout.getParent() == null){		
				((RelativeLayout)rootView).addView(progressLayout, contentParams);
				progressBar.setProgress(0);
				progressShown = true;
				ListenerRegistry.register(this);
			}
		}
	}
	
	
	/**
	 * 隐藏下载进度
	 */
	final void hideProgressView() {
		// progressShown is tested first, so when no progress view was ever built (progressLayout
		// still null, as on the background download path) the call does nothing.
		if(progressShown && progressLayout.getParent() != null){	
			((RelativeLayout)rootView).removeView(progressLayout);
			progressShown = false;
			ListenerRegistry.unregister(this);
		}
	}

	/**
	 * 启动apk更新
	 * @param context
	 */
	public final void start(Context context) {
		// 一般应该由initialized控制是否启动
		if (initialized == false) {
			// Set before any other work, so a second call, even on another instance, returns at
			// once.
			initialized = true;	
			
			this.context = context;

			// UpdateHandler uses Handler's no-argument constructor, so it binds to the calling
			// thread's Looper. start must therefore run on a thread that has one, and the update
			// dialog is later built on that thread.
			handler = new UpdateHandler(this);
			// DelayedUpdateStarter.onReady posts to handler, so handler must be assigned before
			// this line.
			AddtionConfig.runOn(context, new DelayedUpdateStarter(this));
		}
	}

	/**
	 * 重新可见时, 恢复进度显示
	 */
	@Override
	public final void resume() {
		// Only re-enables updates; the bar catches up at the next onProgress call.
		progressVisible = true;
	}
}
