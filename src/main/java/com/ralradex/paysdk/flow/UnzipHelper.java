/*
 * Extracts a game resource archive into a storage folder while a full-screen progress overlay is
 * shown, and reports the outcome to the caller's Handler. start2 and startWithPath store their
 * settings in static fields that ProgressHandler, AssetUnzipTask and UnzipTask share, and show the
 * overlay unless the caller uses its own activity. The work then goes either to a bundled asset
 * zip or to prepareUnzip, which locates an obb file or a test zip, checks the folder and starts
 * UnzipTask on a new thread. Progress is sent as message 200, and the outcome as 201 with arg1 0
 * (done), 1 (no archive), 2 (no storage folder) or 99 (error).
 */
package com.ralradex.paysdk.flow;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralradex.common.helper.FileHelper;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.download.ObbUnzipManager;
import com.ralradex.paysdk.reflect.ReflectUtil;
import com.ralradex.paysdk.model.UnzipInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class UnzipHelper {
	
	/**
	 * Caller's handler. Only start2 sets it, and ProgressHandler passes it to ObbUnzipManager when
	 * it starts a download.
	 */
	static Handler handler;
	static Context context;
	/**
	 * Set by showLoadingView and set to null when a run ends or cannot start. While it is not
	 * null, cancel, pause and resume act on the overlay.
	 */
	static WindowManager windowManager;
	static LinearLayout loadingLayout;
	private static LayoutParams layoutParams;
	static ProgressBar progressBar;
	static TextView progressText;
	/**
	 * Number of entries in the zip; unzipEntries uses it as arg2 of message 200.
	 */
	static int totalEntries;
	/**
	 * In unzipEntries this counts handled entries; in unzipDataPng it counts percent steps.
	 */
	static int progress;
	/**
	 * Archive path found by findZipPath; null means none was found.
	 */
	static String zipPath;
	/**
	 * Extraction folder. prepareUnzip gives it a trailing separator so entry names can be appended
	 * directly.
	 */
	static String storagePath;
	/**
	 * When false, unzipEntries and unzipDataPng skip entries whose output file already exists.
	 */
	static boolean overrideEnabled;
	/**
	 * True when the caller shows its own progress. No overlay is built, and no overlay progress
	 * messages are sent from unzipEntries or unzipDataPng.
	 */
	static boolean useCustomActivity;
	/**
	 * When no archive is found, the download is started through ProgressHandler instead of result
	 * 1 going to the caller.
	 */
	static boolean autoDownloadExt;
	static UnzipInfo unzipInfo;
	/**
	 * Appended to the external storage root (testDir: to the app's own external files folder), then
	 * followed by the package name.
	 */
	private static final String obbDir = File.separator + "Android" + File.separator + "obb" + File.separator;
	private static final String testDir = File.separator + "JODO_PAYSDK_TEST" + File.separator;
	
	/**
	 * Fake-progress state written by AssetUnzipTask and ProgressHandler. Ticks continue only while
	 * fakeProgressRunning is true.
	 */
	static boolean fakeProgressRunning = false;
	static int fakeProgress = 0;
	static int fakeProgressMax = 100;
	/**
	 * The what codes ProgressHandler matches for a fake tick and for showing 100%.
	 */
	static int fakeProgressMessage = 123654;
	static int completeMessage = 100;
	
	/**
	 * Set by cancel on the caller's thread and read by the extraction threads. Each start resets
	 * it to false.
	 */
	static volatile boolean cancelled = false;
	//是否暂停
	static volatile Boolean paused = false;
	
	/**
	 * Text placed before the percentage, as in hint + "42%". It is loaded by showLoadingView.
	 */
	static String loadingHint = "";
	
	/**
	 * Only builds the path under the app's external cache; no folder is created.
	 */
	public static String getSrcDirPath(Context context){
		return context.getExternalCacheDir()+ File.separator + "SrcDir";
	}

	/**
	 * The flag is set first so the worker loops stop at their next check. Then the overlay is
	 * detached if it is attached, and ObbUnzipManager is cancelled.
	 */
	public static void cancel() {
		cancelled = true;
		if (windowManager != null && loadingLayout.getParent() != null) {
			windowManager.removeView(loadingLayout);
		}
		ObbUnzipManager.getInstance().cancel();
	}
	
	/**
	 * Entry point that takes its settings from UnzipInfo. A null handler returns before any state
	 * changes. When the asset named by assetZipName exists, AssetUnzipTask extracts it into
	 * storagePath and findZipPath is not consulted.
	 */
	public static void start2(Context context, UnzipInfo unzipInfo, Handler hd) {
		LogUtil.d("jodo unzip, currentUnzip isMainThread=" + MainThreadHelper.isMainThread());
		if (hd == null){
			LogUtil.e("jodo unzip, handler is null");
			return;
		}
		
		UnzipHelper.context = context;
		UnzipHelper.unzipInfo = unzipInfo;
		UnzipHelper.handler = hd;
		UnzipHelper.cancelled = false;
		
		UnzipHelper.storagePath = unzipInfo.getStorageFolderAbsolutePath();
		UnzipHelper.overrideEnabled = unzipInfo.isEnableOverride();
		UnzipHelper.useCustomActivity = unzipInfo.isUseCustomizedActivtiy();
		UnzipHelper.autoDownloadExt = unzipInfo.isAutoDownloadExtFiles();
		
		if (!useCustomActivity) {
			showLoadingView();
		}
			
		if(assetExists(context, assetZipName)){
			new Thread(new AssetUnzipTask(storagePath, context, assetZipName, hd)).start();
		}else{
			prepareUnzip(hd);
		}
		
	}
	/**
	 * Variant that takes its settings directly. It leaves handler, unzipInfo and autoDownloadExt
	 * as a previous start2 set them, and it skips the asset check.
	 */
	public static void startWithPath(Context context, String storagePath, boolean enableOverride, boolean useCustomActiviy, Handler hd) {
		LogUtil.d("jodo unzip, currentUnzip isMainThread="+MainThreadHelper.isMainThread());
		if (hd == null){
			LogUtil.e("jodo unzip, handler is null");
			return;
		}
		UnzipHelper.context = context;
		UnzipHelper.cancelled = false;
		UnzipHelper.storagePath = storagePath;
		UnzipHelper.overrideEnabled = enableOverride;
		UnzipHelper.useCustomActivity= useCustomActiviy;
		if (!useCustomActivity) {
			showLoadingView();
		}
		prepareUnzip(hd);
		
	}
	
	//单资源解压，只解压data.png
	static void unzipDataPng(final Handler handler) {
		// Extracts only the entry "data.png" and reports whole percents. hundureCount is the
		// number of 1 KiB reads per percent: the entry size in KiB divided by 100. A 50,000 KiB
		// entry gives 500 reads per step. Below 100 KiB it is 0, count never equals it, and no
		// progress is sent.
		try {
			LogUtil.d("jodo unzip, before unzip");
			ZipFile zf = new ZipFile(zipPath);
			
			ZipEntry ze= zf.getEntry("data.png");
			int fileSize = (int) (ze.getSize() / 1024);
			int hundureCount=fileSize/100;
			progress=0;
			byte[] buffer = new byte[1024];
			if(ze.isDirectory()) {
				LogUtil.d("upZipFile, dir ze.getName() = " + ze.getName());
				String dirstr = storagePath + ze.getName();
				new File(dirstr).mkdir();
			} else {
				LogUtil.d("upZipFile, file ze.getName() = " + ze.getName());
				File outputFile = FileHelper.getFile(storagePath, "data.png");
				if (!outputFile.exists() || overrideEnabled) {
					// With append set to false, an existing file is truncated before writing.
					OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(FileHelper.getFile(storagePath, "data.png"), false));
					InputStream is = new BufferedInputStream(zf.getInputStream(ze));
					
					int readLen = 0;
					int count = 0;
					while((readLen = is.read(buffer, 0, 1024)) != -1) {
						fileOut.write(buffer, 0, readLen);
						count++;
						if(count==hundureCount)//每解压约百分之一回调一次进度
						{
							count= 0;
							// A cancel returns right away, with no overlay removal and no 201
							// message. Unlike unzipEntries, this method never sends message 200 to
							// the caller's handler.
							if(!cancelled){
								if(!useCustomActivity){
									progress++;
									// With arg2 100, ProgressHandler shows the step count directly
									// as the percent.
									Message messageProgress = uiHandler.obtainMessage(200, progress, 100);//progress=1-100
									uiHandler.sendMessage(messageProgress);
								}
							}
							else
								return;
						}
					}
					is.close();
					fileOut.close();
				}
			}
				
			zf.close();
			LogUtil.d("jodo unzip, finish");
			LogUtil.d("jodo unzip, after unzip");
			Message messageProgress = uiHandler.obtainMessage(987654);
			uiHandler.sendMessage(messageProgress);
			Message message = handler.obtainMessage(201, 0, 0);
			handler.sendMessage(message);
			LogUtil.d("jodo unzip, return result:0");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("jodo unzip, unzip error");
			uiHandler.sendMessage(uiHandler.obtainMessage(987654));
			handler.sendMessage(handler.obtainMessage(201, 99, 0));
		}
	}

	/**
	 * Opening and closing the asset is the existence test; any exception counts as missing.
	 */
	private static boolean assetExists(Context context, String assetName){
		AssetManager am = context.getAssets();
		boolean bResult = false; 
		try {
			//打开一个资源,如果打开成功说明该资源文件存在,否则文件不存在  
			am.open(assetName).close();
			bResult = true; 
		} catch (Exception e) {  
			bResult = false; 
		}  
		return bResult;
	}
	
	/**
	 * Asset that start2 looks for; when it is present, it is extracted instead of an obb file or a
	 * test zip.
	 */
	private static String assetZipName = "jodoobbfile";
    
	/**
	 * Looks first in Android/obb/<package> for main.*.<package>.obb, taking longer names first. It
	 * then looks in the test folder, inside the app's own external files, for the oldest .zip.
	 * Returns null if neither matches.
	 */
	private static String findZipPath(Context context) {
		String pkgName = context.getPackageName();
		
		//obb包存储路径
		String mPath = Environment.getExternalStorageDirectory().toString() + obbDir + pkgName;
		final File obbPath = new File(mPath);
		
		if (obbPath.isDirectory() && obbPath.exists()) {
			//排序规则
			NameLengthComparator cp = new NameLengthComparator();
			 List<File> list = new ArrayList<File>();
			 File[] fileArray = obbPath.listFiles();
			 for(File file :fileArray)
			 {
				 list.add(file); 
			 }
			 Collections.sort(list, cp);
			 for (File file : list) {
				 //对比规则
					if (file.getName().startsWith("main.") && file.getName().contains("." + pkgName + ".obb")) {
						return file.getAbsolutePath();
					}
				}
		}
		
		//In the test, we manually create a zip file to unzip, instead of using the obb file.
		mPath = context.getExternalFilesDir(null) + testDir + pkgName;
		final File zPath = new File(mPath);
		if (zPath.isDirectory() && zPath.exists()) {
			//排序规则
			ModifiedTimeComparator cp = new ModifiedTimeComparator();
			 List<File> list = new ArrayList<File>();
			  File[] fileArray = zPath.listFiles();
			  for(File file :fileArray)
				 {
					 list.add(file); 
				 }
			   Collections.sort(list, cp);
				for (File file : list) {
					// After the sort, the first .zip is the oldest; files with other names are
					// passed over.
					if (file.getName().endsWith(".zip")) {
						return file.getAbsolutePath();
					}
				}
		}
		
		return null;
	}
	
	/**
	 * Detaches the overlay but keeps windowManager, so resume can attach it again, and then pauses
	 * ObbUnzipManager. The extraction loops here never read paused; only showLoadingView and
	 * resume do.
	 */
	public static void pause() {
		synchronized (paused) {
			if (windowManager != null && loadingLayout != null && loadingLayout.getParent() != null) {
				windowManager.removeView(loadingLayout);
			}
			paused = true;
			ObbUnzipManager.getInstance().pause();
		}
	}
	/**
	 * 资源解压
	 * @param handler
	 */
	static void unzipEntries(final Handler handler) {
		// Extracts entries in the zip's own order. After each entry it sends message 200 with
		// entries done and the total to the overlay (unless a custom activity is used) and to the
		// caller. With 40 entries the caller sees arg1 go from 1 to 40 over arg2 40. A cancel
		// returns at the next entry.
		try {
			LogUtil.d("jodo unzip, before unzip");
			ZipFile zf = new ZipFile(zipPath);
			totalEntries = zf.size();
			byte[] buffer = new byte[1024];
			progress=0;

			for(Enumeration<? extends ZipEntry>  em=zf.entries();em.hasMoreElements();){
				ZipEntry ze= em.nextElement();
				
				if(ze.isDirectory()) {
					LogUtil.d("upZipFile, dir ze.getName() = " + ze.getName());
					// storagePath already ends with a separator, so plain concatenation gives the
					// full path.
					String dirstr = storagePath + ze.getName();
					// An entry whose canonical path leaves storagePath, such as "../x", is
					// skipped. mkdir creates only the last level.
					if (isInsideDir(storagePath, new File(dirstr))) {
						new File(dirstr).mkdir();
					}
				} else {
					LogUtil.d("upZipFile, file ze.getName() = " + ze.getName());
			
					// A file is written only when it is inside storagePath and is either missing
					// or override is on. It is opened with append set to false.
					if (isInsideDir(storagePath, new File(storagePath + ze.getName()))
							&& (!FileHelper.getFile(storagePath, ze.getName()).exists() || overrideEnabled)) {
						OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(FileHelper.getFile(storagePath, ze.getName()), false));
						InputStream is = new BufferedInputStream(zf.getInputStream(ze));
						
						int readLen = 0;
						while((readLen = is.read(buffer, 0, 1024)) != -1) {
							fileOut.write(buffer, 0, readLen);
						}
						is.close();
						fileOut.close();
					}
				}
				// Skipped and directory entries are counted too, so progress reaches totalEntries.
				progress++;
				if(!cancelled){
					if(!useCustomActivity){
						Message messageProgress = uiHandler.obtainMessage(200, progress, totalEntries);
						uiHandler.sendMessage(messageProgress);
					}
					Message message = handler.obtainMessage(200, progress, totalEntries);
					handler.sendMessage(message);
				}
				else
					return;
			}
			zf.close();
			LogUtil.d("jodo unzip, finish");
			LogUtil.d("jodo unzip, after unzip");
			Message messageProgress = uiHandler.obtainMessage(987654);
			uiHandler.sendMessage(messageProgress);
			Message message = handler.obtainMessage(201, 0, 0);
			handler.sendMessage(message);
			LogUtil.d("jodo unzip, return result:0");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("jodo unzip, unzip error");
			uiHandler.sendMessage(uiHandler.obtainMessage(987654));
			handler.sendMessage(handler.obtainMessage(201, 99, 0));
		}
	}
	
	/**
	 * Canonical-path containment test, identical to the one in AssetUnzipTask; here the base is
	 * storagePath.
	 */
	private static boolean isInsideDir(String basePath, File file) throws IOException {
		String base = new File(basePath).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
	
	/**
	 * Clears paused, adds back the overlay that pause removed (none once windowManager is null),
	 * and resumes ObbUnzipManager.
	 */
	public static void resume() {
		synchronized (paused) {
			paused = false;
			if (windowManager != null && loadingLayout != null && loadingLayout.getParent() == null) {
				windowManager.addView(loadingLayout, layoutParams);
			}
			ObbUnzipManager.getInstance().unpause();
		}
	}
	
	/**
	 * Runs on the caller's thread: normalises storagePath, finds the archive and checks the folder
	 * before starting UnzipTask. Results 1 and 2 are sent from here; 99 is sent only if this setup
	 * throws.
	 */
	private static void prepareUnzip(final Handler handler){
		try {
			LogUtil.d("jodo unzip, enter");
			// "/sdcard/game" becomes "/sdcard/game/", which the name concatenation in unzipEntries
			// and unzipDataPng relies on.
			if (!storagePath.endsWith(File.separator)) {
				storagePath += File.separator;
			}
			zipPath = findZipPath(context);
			LogUtil.d("jodo unzip, zipFile: " + zipPath);
			
			if (zipPath == null) {
				if (!useCustomActivity && loadingLayout.getParent() != null) {
					windowManager.removeView(loadingLayout);
				}
				// The overlay is done with, so a later resume does not add it back.
				windowManager = null;
				// uiHandler always receives result 1, and ProgressHandler starts the download
				// there if autoDownloadExt is on.
				uiHandler.sendMessage(uiHandler.obtainMessage(201, 1, 0));
				LogUtil.d("jodo unzip, 资源包不存在,autoDownloadExtFiles:" + autoDownloadExt);
				
				//不自动下载资源包时，直接把1返回给上层
				if (!autoDownloadExt) {
					handler.sendMessage(handler.obtainMessage(201, 1, 0));
				}
				
				LogUtil.d("jodo unzip, return result: 1");
				return;
			}
			
			File f = new File(storagePath);
			// A missing or non-directory storage folder gives result 2; the folder is not created
			// here.
			if (!f.exists() || !f.isDirectory()) {
				if (!useCustomActivity && loadingLayout.getParent() != null) {
					windowManager.removeView(loadingLayout);
				}
				windowManager = null;
				handler.sendMessage(handler.obtainMessage(201, 2, 0));
				LogUtil.d("jodo unzip, return result: 2");
				return;
			}
			
			LogUtil.d("jodo unzip, before run");
			Thread thread = new Thread(new UnzipTask(handler));
			thread.start();
			
			LogUtil.d("jodo unzip, after run");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.d("jodo unzip, outer error");
			handler.sendMessage(handler.obtainMessage(201, 99, 0));
		}
	}

	/**
	 * Builds the full-screen overlay. The window type is APPLICATION for an Activity context and an
	 * app overlay (phone window before O) otherwise.
	 */
	private static void showLoadingView() {
		
		loadingHint = ResourceUtil.getString(context, "jodoUnzipLoadingHint", "");

		LogUtil.d("JodoUnzip.getFloatView 1");
		
		// 获取WindowManager
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		// 设置LayoutParams(全局变量）相关参数
		layoutParams = new LayoutParams();

		// A context that is not an Activity needs an overlay window type, and that type depends on
		// the API level.
		if (context instanceof Activity) {
			layoutParams.type = LayoutParams.TYPE_APPLICATION;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			layoutParams.type = LayoutParams.TYPE_PHONE;
		}
		layoutParams.format = PixelFormat.RGBA_8888;

		// 不可获得焦点，不拦截窗口外的触摸
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;

		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		LogUtil.d("JodoUnzip.getFloatView 2");
		
		try {
			LogUtil.d("JodoUnzip.getFloatView 21");
			loadingLayout = new LinearLayout(context);
			try {
				// The background image comes from an asset; if it fails to load, the layout stays
				// transparent.
				InputStream bitmap = context.getAssets().open("JdUnzipBackGround");
				loadingLayout.setBackground(Drawable.createFromStream(bitmap, null));
			} catch (Exception e) {
				LogUtil.e("set unzip background err:" + e.getMessage());
				loadingLayout.setBackgroundColor(Color.TRANSPARENT);//透明颜色
			}
			
			LogUtil.d("JodoUnzip.getFloatView 22");
			
			loadingLayout.setOrientation(LinearLayout.VERTICAL);
			loadingLayout.setGravity(Gravity.BOTTOM);
			
			progressBar = new ProgressBar(context);
			progressBar.setMinimumHeight(16);
			progressBar.setPadding(30, 0, 30, 0);
			
			progressText = new TextView(context);
			progressText.setTextSize(16F);
			progressText.setTextColor(Color.WHITE);
			progressText.setText("Loading...");
			progressText.setGravity(Gravity.CENTER);
			
			progressBar.setMax(100);
			// A ProgressBar in the default style is indeterminate-only. Clearing this field by
			// reflection lets setIndeterminate(false) turn it into a determinate bar that
			// setProgress can drive.
			ReflectUtil.setFieldValue(progressBar, "mOnlyIndeterminate", new Boolean(false));
			progressBar.setIndeterminate(false);

			progressBar.setProgressDrawable(ResourceViewUtil.getDrawable(context, ResourceUtil.getIdentifier(context, "drawable", "jodoplay_pgb_welcome")));//进度的时候
			progressBar.setIndeterminateDrawable(ResourceViewUtil.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));//设置ProgressBar未知样式
			
			// With height 0 and weight 16, the bar fills the height that the text leaves inside
			// ll.
			LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 16);
			progressBar.setLayoutParams(pbParams);
			
			LinearLayout ll = new LinearLayout(context);
			ll.setGravity(Gravity.CENTER);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setPadding(30, 30, 30, 15);
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,120,Gravity.CENTER_VERTICAL);
			
			ll.setLayoutParams(lp);
			ll.setAlpha((float)0.9);
			ll.setBackgroundColor(Color.parseColor("#000000"));
			ll.addView(progressBar);
			ll.addView(progressText);
			
			loadingLayout.addView(ll);
			
		} catch (Exception e) {
			Log.e("djtest", "--------------------------------------e------------------------------------------------"+e.toString());
			// Fallback layout: a default-style bar and a text view, with no resources or
			// reflection.
			loadingLayout = new LinearLayout(context);
			loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
			loadingLayout.setGravity(Gravity.BOTTOM);
			loadingLayout.setBackgroundColor(Color.TRANSPARENT);//透明颜色
			progressBar = new ProgressBar(context);
			progressText = new TextView(context);
			progressText.setTextColor(Color.WHITE);
			progressText.setGravity(Gravity.CENTER);
			progressText.setText("Loading...");
			progressText.setTextSize(16F);
			loadingLayout.addView(progressBar);
			loadingLayout.addView(progressText);
		}
		
		LogUtil.d("JodoUnzip.getFloatView 3");
		
		// The overlay is added only when detached and not paused (resume adds it then). Otherwise
		// it is removed if attached.
		if (loadingLayout.getParent() == null && !paused) {
			windowManager.addView(loadingLayout, layoutParams);
		} else if (loadingLayout.getParent() != null) {
			windowManager.removeView(loadingLayout);
		}

		LogUtil.d("JodoUnzip.getFloatView 4");
	}
	
	/**
	 * Built when the class is first initialised, with no Looper argument, so it is bound to that
	 * thread's Looper; every overlay update runs on that thread.
	 */
	static Handler uiHandler = new ProgressHandler();
}
