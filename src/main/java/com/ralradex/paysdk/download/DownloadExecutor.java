/*
 * Shared pool of ten threads on which DownloadListener submits UnzipTask jobs; once shut down,
 * later submissions are rejected.
 */
package com.ralradex.paysdk.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class DownloadExecutor {
	public static ExecutorService executor = Executors.newFixedThreadPool(10);
}
