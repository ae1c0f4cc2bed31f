/*
 * Plain holder for one download's settings. The paths it reports are derived from the URL and
 * folders on each call rather than stored, so changing the URL changes the file name and the save
 * path.
 */
package com.ralradex.paysdk.download;

import java.io.File;

/**
 * One file to download: its URL, the folder it is saved in, the folder it is unzipped to, its
 * checksum and the listener that hears the download.
 */
public class DownloadTask {

	/** The config service the URL came from. */
	public String configUrl;

	private String url;
	private String saveFolder;
	private String storageFolder;
	private String md5;
	private TaskListener listener;
	private int threads = 1;
	private int downloadMode;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The last path segment of the URL.
	 */
	public String getFileName() {
		// Takes everything after the last slash: "a/b/pack.zip" gives "pack.zip", a URL with no
		// slash gives itself, and a null URL throws NullPointerException.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * @param folder the folder the file is saved in
	 */
	public void setSavePath(String folder) {
		this.saveFolder = folder;
	}

	/**
	 * The downloaded file: the save folder and the file name.
	 */
	public String getSavePath() {
		// Example: folder "/data/dl" and a URL ending in "/pack.zip" give "/data/dl/pack.zip". A
		// folder ending in a separator gives a doubled one.
		return saveFolder + File.separator + getFileName();
	}

	public String getFilePath() {
		return getSavePath();
	}

	public void setStorageFolder(String storageFolder) {
		this.storageFolder = storageFolder;
	}

	public String getStorageFolder() {
		return storageFolder;
	}

	/**
	 * The folder the download is unzipped to.
	 */
	public String getUnzipDir() {
		return storageFolder;
	}

	/**
	 * @param md5 the server's checksum of the file (CRC32 hex)
	 */
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getMd5() {
		return md5;
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public TaskListener getListener() {
		return listener;
	}

	public void setThreads(int threads) {
		this.threads = threads;
	}

	public void setDownloadMode(int downloadMode) {
		this.downloadMode = downloadMode;
	}
}
