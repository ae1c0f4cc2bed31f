/*
 * Installs CrashHandler as the default uncaught-exception handler and uploads saved crash files in
 * the background. handleException turns a throwable into a CrashReport saved as a file and then
 * kills the process. register lists pending crash files and, when the network is up and crash
 * sending is allowed, starts one CrashSenderThread; the static sending flag blocks a second thread
 * until the first one finishes. Each file is posted: files that are delivered, or that pass the
 * retry limit, move to the sent directory, and the rest get a retry count in preferences.
 */
package com.ralradex.paysdk.crash;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralradex.common.tools.NetworkUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.crash2.CrashHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * CrashReporter: 注册异常监控，并上报给服务器
 * 
 */
public final class CrashReporter {
	/**
	 * With 5, a file is tried up to six times: failures store counts 1 to 5, and the next failure
	 * sees 5 and moves the file.
	 */
	private static int maxRetryCount = 5; // 上报文件的重试次数, -1 表示不重试
	/**
	 * Stays 0 if register is only ever called with a null context, and reports then show the epoch
	 * as the start date.
	 */
	private static long startTime = 0; // app的启动时间
	private static boolean initialized = false;
	private static String crashUrl = "https://clientlog.crashreports.example/updatecheck.do?t=crash"; // 异常上报服务器的地址
	/**
	 * Package-visible so CrashSenderThread can reset it when its pass ends.
	 */
	static boolean sending = false; // 正在发送

	/**
	 * 要使用这个异常监控系统必须要调用的方法
	 * 
	 * @param context
	 *            应用的上下文
	 */
	public static void register(Context context) {
		// 设置自定义的handler
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));

		// 初始化
		if (context != null) {
			if (startTime == 0) // 设置APP启动的时间，如果从来没有设置过的话
				startTime = System.currentTimeMillis();

			crashUrl = "https://clientlog.crashreports.example/updatecheck.do?t=crash";

			initialized = false;
			// Must run before listStackTraces, which reads CrashEnvironment.stackTraceDir; with a
			// null context this step is skipped and whatever directory is already set is used.
			CrashEnvironment.init(context);
		}
		// 如果有异常堆栈的日志文件
		boolean foundStackTraces = false;
		// 获取异常堆栈的日志文件列表
		String[] stackTraces = listStackTraces();
		if (stackTraces != null && stackTraces.length > 0)
			foundStackTraces = true;

		// The sender thread holds only a weak reference, so it does not keep the Context alive;
		// file reads and retry updates stop once the Context is collected.
		WeakReference reference = new WeakReference(context);

		if (foundStackTraces) {
			Context handleContext = (Context) reference.get();
			if (NetworkUtil.isNetworkAvailable(handleContext) && handleContext != null && !sending
					&& JodoConfig.isAllow_send_crash(handleContext)) {
				// Set before the thread starts, so another register call during an upload starts
				// no second thread.
				sending = true;
				new CrashSenderThread(reference).start();
			}
		}
	}

	/**
	 * 把已经上报的异常堆栈文件移动同一个目录
	 * 
	 * @param filename
	 *            已经上报成功的日志文件
	 */
	private static void moveStackTraceFile(String filename) {
		String source = CrashEnvironment.stackTraceDir + File.separator + filename; // 原文件路径
		String target = CrashEnvironment.sentDir + File.separator + filename; // 目标路径
		File sourceFile = new File(source);
		File targetFile = new File(target);
		sourceFile.renameTo(targetFile);
	}

	/**
	 * 处理应用的异常堆栈
	 * 
	 * @param e
	 *            应用中产生的异常
	 * @param t
	 *            产生异常的线程
	 */
	public static void handleException(Throwable e, Thread t) {
		Date xDate = new Date();
		Date xStartDate = new Date(startTime);

		// 获取堆栈中的具体信息
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);

		// 生成CrashReport
		long now = xDate.getTime();
		// Milliseconds plus a random UUID keep the keys distinct even for two crashes in the same
		// millisecond.
		String key = now + "_" + UUID.randomUUID().toString(); // 独一无二的标示
		CrashReport report = new CrashReport(key, e);
		// 基本上面的信息
		report.setPackageName(CrashEnvironment.packageName);
		report.setVersionCode(CrashEnvironment.versionCode);
		report.setVersionName(CrashEnvironment.versionName);

		// 获取APP的启动时候
		report.setStartDate(xStartDate);
		// 获取APP的崩溃时间
		report.setCrashDate(xDate);

		// 系统信息
		report.setAndroidVersion(CrashEnvironment.androidVersion);
		report.setAndroidBuild(CrashEnvironment.androidBuild);
		report.setManufacturer(CrashEnvironment.manufacturer);
		report.setModel(CrashEnvironment.model);

		if (t != null) {
			report.setThreadName(t.getName() + "-" + t.getId());
		}
		if (CrashEnvironment.reporterKey != null) {
			report.setReporterKey(CrashEnvironment.reporterKey);
		}

		// 把异常信息保存成文件
		report.save();

		LogUtil.d("kill pid");
		android.os.Process.killProcess(android.os.Process.myPid());// 停止程序
	}

	/**
	 * 上报应用中所有的异常堆栈文件.
	 * 
	 * @param reference
	 */
	public static void sendCrashReports(WeakReference reference) {
		// 获取异常堆栈的日志文件列表
		String[] stackTraces = listStackTraces();

		if (stackTraces != null && stackTraces.length > 0) {
			LogUtil.d("Found " + stackTraces.length + " stacktrace(s).");

			// 遍历所有的异常日志
			for (int i = 0; i < stackTraces.length; i++) {
				boolean successful = false;
				HttpURLConnection urlConnection = null;
				try {
					String txt = readStackTrace(reference, stackTraces[i]);
					// An empty file leaves successful false and counts as a failed attempt; a null
					// text, returned when the Context is gone, throws here and is counted the same
					// way.
					if (txt.length() > 0) {
						LogUtil.d("Transmitting crash data: \n" + txt);
						Map<String, String> map = new HashMap<String, String>();
						map.put("stackTrace", txt);

						urlConnection = new HttpRequest(crashUrl).setMethod("POST").setParams(map).connect()
								.getConnection();

						int nSrvRespCode = urlConnection.getResponseCode();
						String sResMsg = urlConnection.getResponseMessage();
						LogUtil.d("CrashResMsg: " + sResMsg + " responseCode: " + nSrvRespCode);

						// Only 200, 201 and 202 count as delivered; any other status, including a
						// redirect, leaves the file pending.
						successful = nSrvRespCode == HttpURLConnection.HTTP_ACCEPTED
								|| nSrvRespCode == HttpURLConnection.HTTP_CREATED || nSrvRespCode == HttpURLConnection.HTTP_OK;
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
					// The finally block runs for every file, so each attempt either moves the file
					// or adds a retry, even after an exception.
					if (successful) {
						LogUtil.d("Transmission succeeded");
						moveStackTraceFile(stackTraces[i]);
						clearRetryCount(reference, stackTraces[i]);
					} else {
						LogUtil.d("Transmission failed, will retry on next register() call");
						updateRetryCount(reference, stackTraces[i], maxRetryCount);
					}
				}
			}
		}
	}

	/**
	 * 清除重试的次数
	 * 
	 * @param stackTrace
	 */
	private static void clearRetryCount(WeakReference reference, String stackTrace) {
		if (reference != null) {
			Context context = (Context) reference.get();
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences("JodoCrashSDK", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// The count is kept per file name, so removing it resets the count for that file
				// only.
				editor.remove("RETRY_COUNT: " + stackTrace);
				editor.apply();
			}
		}
	}

	/**
	 * 更新堆栈文件的重试次数
	 * 
	 * @param stackTrace
	 * @param maxCount
	 *            最多重试的次数
	 */
	private static void updateRetryCount(WeakReference reference, String stackTrace, int maxCount) {
		// 重试功能没有开启
		if (maxCount == -1)
			return;
		if (reference != null) {
			Context context = (Context) reference.get();
			if (context != null) {
				SharedPreferences prefs = context.getSharedPreferences("JodoCrashSDK", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				// Example with maxCount 5: a stored count of 2 becomes 3, while a stored count of
				// 5 moves the file out of the pending directory and deletes its count.
				int retry = prefs.getInt("RETRY_COUNT: " + stackTrace, 0);
				if (retry >= maxCount) {
					moveStackTraceFile(stackTrace);
					clearRetryCount(reference, stackTrace);
				} else {
					editor.putInt("RETRY_COUNT: " + stackTrace, retry + 1);
					editor.apply();
				}
			}
		}
	}

	/**
	 * 获取制定文件中的日志内容
	 * 
	 * @param reference
	 *            上下文
	 * @param file
	 *            日志文件
	 */
	private static String readStackTrace(WeakReference reference, String file) {
		String txt = null;
		if (reference != null) {
			Context context = (Context) reference.get();
			if (context != null) {
				StringBuilder contents = new StringBuilder();
				BufferedReader reader = null;
				try {
					// openFileInput looks up the bare name in the app's private files directory,
					// so the file is found only when stackTraceDir is that directory; otherwise
					// the text is empty.
					reader = new BufferedReader(new InputStreamReader(context.openFileInput(file)));
					String line = null;
					while ((line = reader.readLine()) != null) {
						contents.append(line);
						// A separator is appended after every line, including the last.
						contents.append(System.getProperty("line.separator"));
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (reader != null)
						try {
							reader.close();
						} catch (IOException ignore) {
						}
				}
				txt = contents.toString();
			}

		}
		return txt;
	}

	/**
	 * 搜索异常日志输出目录中的" *.stacktrace"
	 */
	private static String[] listStackTraces() {
		String[] list;
		// const path separator
		final String FILE_SEPERATOR = "/";
		if (CrashEnvironment.stackTraceDir != null) {
			LogUtil.d("Looking for exceptions in: " + CrashEnvironment.stackTraceDir);
			File dir = new File(CrashEnvironment.stackTraceDir + FILE_SEPERATOR);
			// create directory if not exist
			boolean created = dir.mkdir();
			if (created || dir.exists()) {
				list = dir.list(new StackTraceFilter());
			} else {
				list = new String[0];
			}
		} else {
			LogUtil.d("Can't search for exception as file path is null.");
			// Null means there is no directory to search, and both callers treat it like an empty
			// list.
			list = null;
		}
		return list;
	}
}
