/*
 * Coordinates downloading an OBB zip and unpacking it, with a full-screen floating progress view
 * shown meanwhile. start() records the caller's UnzipInfo and handler, prepares the folders and
 * builds a DownloadTask with a DownloadListener. It then asks AddtionConfig to run
 * ObbDownloadCallback, which starts a DownloadWorker. Listener events reach uiHandler, which
 * shows, hides and updates the view, while results and progress go to the caller's handler. The
 * shared cancelled flag stops both new downloads and view display. pause and unpause toggle a
 * static flag that keeps the view hidden.
 */
package com.ralradex.paysdk.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.apkupdate.AddtionConfig;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.flow.UnzipHelper;
import com.ralradex.paysdk.model.UnzipInfo;

import java.io.File;

public final class ObbUnzipManager implements ResumeListener {

	/**
	 * UnzipMessageHandler updates percentages only while this is true; resume sets it back to
	 * true.
	 */
	public static volatile boolean uiVisible = true;

	public ObbUnzipManager() {
	}

	/**
	 * Gets the single instance.
	 * 
	 * @return single instance of ObbUnzipManager
	 */
	public static ObbUnzipManager getInstance() {
		return InstanceHolder.instance;
	}

	private final int stateIdle = 0;
	private final int stateDownloading = 1;
	private final int stateUnzipping = 2;
	private final int stateDone = 3;
	private final int stateFailed = 4;
	/**
	 * Thread count given to each new DownloadTask; UnzipListener forces 1 for its CRC retry.
	 */
	private static int downloadThreads = 1;
	/**
	 * Static, so it covers every instance; while set, showFloatView removes the view right after
	 * adding it.
	 */
	static volatile boolean paused = false;
	private static final String obbDirSuffix = File.separator + "Android"
			+ File.separator + "obb" + File.separator;
	private static final String testDirSuffix = File.separator
			+ "SAMPLE_PAYSDK_TEST" + File.separator;

	Context context;
	private boolean autoDownloadExt;
	boolean useCustomActivity;
	private boolean enableOverride;

	private String storageFolder;
	private UnzipInfo unzipInfo;
	private Handler callbackHandler;

	/**
	 * Set by cancel, by a URL error and by a successful unzip. Once set, showFloatView does
	 * nothing and ObbDownloadCallback will not start a worker.
	 */
	volatile boolean cancelled = false;

	DownloadWorker downloadWorker;
	DownloadTask downloader;

	private SharedPreferences prefs = null;

	private WindowManager windowManager;
	private LayoutParams layoutParams;
	private RelativeLayout floatView;

	TextView hintText;
	ProgressBar progressBar;

	String statusText;
	String zipSuffix = ".zip";
	private boolean floatShown = false;

	/**
	 * Bound to the Looper of the thread that constructs this manager, which is where all view
	 * changes then run.
	 */
	Handler uiHandler = new UnzipMessageHandler(this);

	/**
	 * Needs downloader from start(). A fresh DownloadWorker is built on each call, so the CRC
	 * retry gets new counters and registrations.
	 */
	final void startAddonDownload(Context context) {
		if (downloader != null) {
			downloadWorker = new DownloadWorker(downloader, context);

			// Uses the context stored by start(), not the argument; only the worker gets the
			// argument.
			AddtionConfig.runOn(this.context, new ObbDownloadCallback(this));
		}
	}

	@SuppressWarnings("deprecation")
	final void showFloatView() {

		if (!cancelled) {
			// The first call only builds the view, then recurses once into the else branch that
			// adds it to the window.
			if (floatView == null) {
				if (context != null) {
					LogUtil.d("JodoUnzip.getFloatView 1");
					windowManager = (WindowManager) context
							.getSystemService(Context.WINDOW_SERVICE);
					layoutParams = new LayoutParams();

					// An Activity context can host an application window; any other context needs
					// an overlay window type.
					if (context instanceof Activity) {
						layoutParams.type = LayoutParams.TYPE_APPLICATION;
					} else {
						layoutParams.type = LayoutParams.TYPE_SYSTEM_OVERLAY;
					}

					layoutParams.format = PixelFormat.RGBA_8888;
					// Not focusable and not touch-modal; with MATCH_PARENT size the view covers
					// the whole screen.
					layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
							| LayoutParams.FLAG_NOT_FOCUSABLE;
					layoutParams.width = LayoutParams.MATCH_PARENT;
					layoutParams.height = LayoutParams.MATCH_PARENT;
					layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

					int orientation = context.getResources().getConfiguration().orientation;
					LogUtil.d("JodoUnzip.getFloatView 2");
					// Orientation picks the landscape or portrait layout and its matching ids, all
					// looked up by name at run time.
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						LogUtil.d("JodoUnzip.getFloatView 21");
						floatView = (RelativeLayout) ResourceViewUtil
								.inflateView(context, ResourceUtil.getIdentifier(
										context, "layout",
										"jodoplay_float_landscape"), null);
						progressBar = (ProgressBar) floatView
								.findViewById(ResourceUtil.getIdentifier(context,
										"id", "jodoplay_unzip_progress_landscape"));
						hintText = (TextView) floatView
								.findViewById(ResourceUtil.getIdentifier(context,
										"id", "jodoplay_unzip_below_landscape"));
					} else {
						LogUtil.d("JodoUnzip.getFloatView 21");
						floatView = (RelativeLayout) ResourceViewUtil
								.inflateView(context, ResourceUtil.getIdentifier(
										context, "layout",
										"jodoplay_float_portrait"), null);
						progressBar = (ProgressBar) floatView
								.findViewById(ResourceUtil.getIdentifier(context,
										"id", "jodoplay_unzip_progress_portrait"));
						hintText = (TextView) floatView
								.findViewById(ResourceUtil.getIdentifier(context,
										"id", "jodoplay_unzip_below_portrait"));
					}					
					floatView.setBackgroundColor(Color.TRANSPARENT);
					LogUtil.d("JodoUnzip.getFloatView 3");

					// A newly inflated view has no parent, so this recursion adds it to the
					// window.
					if (floatView.getParent() == null) {
						this.showFloatView();
					} else {
						this.hideFloatView();
					}
					LogUtil.d("JodoUnzip.getFloatView 4");
				}

			} else {
				// floatShown plus the parent check keep the view from being added twice.
				if (!floatShown) {
					if (floatView.getParent() == null) {
						windowManager.addView(floatView, layoutParams);
						progressBar.setProgress(0);
						floatShown = true;
						// Stays registered while the view is on screen; hideFloatView undoes this.
						ListenerRegistry.register(this);
						hintText.requestFocus();
					}
				}
			}

			// While paused, a view just added is removed again at once.
			if (paused) {
				hideFloatView();
			}
		}
	}

	final void hideFloatView() {
		// Does nothing before the view was first built or while it is not shown.
		if (windowManager != null) {
			if (floatShown) {
				if (floatView.getParent() != null) {
					windowManager.removeView(floatView);
					floatShown = false;
					ListenerRegistry.unregister(this);
				}
			}
		}
	}

	/**
	 * 开始下载并解压扩展文件
	 * 
	 * @param currentContext
	 *            上下文
	 * @param unzipInfo
	 *            解压配置
	 * @param handler
	 *            回调的handler
	 */
	public final void start(final Context currentContext,
			final UnzipInfo unzipInfo, final Handler handler) {
		// Without a handler there is nowhere to send results, so nothing starts.
		if (handler == null) {
			LogUtil.e("sample unzip, handler is null");
			return;
		}

		this.context = currentContext;
		this.unzipInfo = unzipInfo;
		this.callbackHandler = handler;
		storageFolder = unzipInfo.getStorageFolderAbsolutePath();
		enableOverride = unzipInfo.isEnableOverride();
		useCustomActivity = unzipInfo.isUseCustomizedActivtiy();
		autoDownloadExt = unzipInfo.isAutoDownloadExtFiles();

		// Message 3 shows the float view unless a custom activity is used, then sets this hint
		// text.
		uiHandler.sendMessage(uiHandler.obtainMessage(3, "Download... "));
		LogUtil.e("ExplicitDownload begin");
		// The download task saves into this source folder until DownloadWorker.start overrides the
		// path.
		String path = UnzipHelper.getSrcDirPath(currentContext);
		File file = new File(path);

		if (!file.exists()) {
			file.mkdirs();
		}
		
		File storageFolder = new File(unzipInfo.getStorageFolderAbsolutePath());

		if(!storageFolder.exists()) {
			storageFolder.mkdirs();
		}
		
		downloader = new DownloadTask();
		downloader.configUrl = "http://configservice.example/sdkupdate/android.do";
		downloader.setSavePath(path);
		downloader.setStorageFolder(unzipInfo.getStorageFolderAbsolutePath());
		downloader.setThreads(downloadThreads);
		LogUtil.e("DownloadUtilspath==" + path);

		// The listener keeps this task to read its paths and md5 once the download succeeds.
		downloader.setListener(new DownloadListener(this, handler, downloader));
		// Must follow setListener, since the worker wraps the task's listener when constructed.
		this.startAddonDownload(currentContext);
	}

	@Override
	public final void resume() {
		// Called through ListenerRegistry.notifyListeners while the view is registered.
		uiVisible = true;
	}

	public final void cancel() {
		cancelled = true;

		if (windowManager != null) {
			hideFloatView();
		}

		if (downloadWorker != null) {
			// Removes the enqueued download and releases the worker's registrations.
			downloadWorker.cancel();
		}

		// shutdownNow interrupts running unzip tasks; the static pool is not recreated here, so
		// later submissions are rejected.
		DownloadExecutor.executor.shutdownNow();
	}

	public final void pause() {
		// Static flag, so it also applies to later showFloatView calls triggered by status
		// messages.
		paused = true;
		hideFloatView();
	}

	public final void unpause() {
		paused = false;
		// paused is cleared first so showFloatView keeps the view instead of removing it again.
		showFloatView();
	}
}
