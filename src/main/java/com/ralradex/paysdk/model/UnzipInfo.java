/*
 * Immutable set-up value: the four fields are fixed by the constructor and only read through the
 * getters.
 */
package com.ralradex.paysdk.model;

/**
 * The unzip set-up a game hands to the unzip and start_download_zip commands: the folder the
 * extension files go to, whether existing files are overwritten, whether the game shows its own
 * progress (no overlay from the SDK), and whether a missing package is downloaded.
 */
public class UnzipInfo {
	private final String storageFolderAbsolutePath;
	private final boolean enableOverride;
	private final boolean useCustomizedActivtiy;
	private final boolean autoDownloadExtFiles;

	/**
	 * The three boolean flags share a type and are positional, so a caller must pass them in the
	 * same order as the getters.
	 */
	public UnzipInfo(String storageFolderAbsolutePath, boolean enableOverride,
			boolean useCustomizedActivtiy, boolean autoDownloadExtFiles) {
		this.storageFolderAbsolutePath = storageFolderAbsolutePath;
		this.enableOverride = enableOverride;
		this.useCustomizedActivtiy = useCustomizedActivtiy;
		this.autoDownloadExtFiles = autoDownloadExtFiles;
	}

	public String getStorageFolderAbsolutePath() {
		return storageFolderAbsolutePath;
	}

	public boolean isEnableOverride() {
		return enableOverride;
	}

	public boolean isUseCustomizedActivtiy() {
		return useCustomizedActivtiy;
	}

	public boolean isAutoDownloadExtFiles() {
		return autoDownloadExtFiles;
	}
}
