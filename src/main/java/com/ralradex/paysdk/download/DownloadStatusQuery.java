/*
 * Reads single rows of the DownloadManager database by download id. Each method builds an id
 * filter and reads the first matching row. It always closes the cursor in a finally block and
 * returns default values when no row exists.
 */
package com.ralradex.paysdk.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Method;

public final class DownloadStatusQuery {
	/**
	 * DownloadWorker observes this URI and its descendants to learn of progress changes.
	 */
	public static final Uri DOWNLOADS_URI = Uri
			.parse("content://downloads/my_downloads");
	private DownloadManager downloadManager;
	private static boolean reflectionReady = false;
	private static boolean reflectionFailed = false;
	private static Method forceDeleteMethod = null;
	private static Method pauseMethod = null;

	public DownloadStatusQuery(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	private int queryColumn(long downloadId, String columnName) {
		// Stays -1 when the query gives no cursor or no row, such as after the download was
		// removed.
		int status = -1;
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor cursor = null;

		try {
			cursor = downloadManager.query(query);

			if (cursor != null && cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(columnName));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return status;
	}

	public final int getStatus(long downloadId) {
		return this.queryColumn(downloadId,
				DownloadManager.COLUMN_STATUS);
	}

	public final int[] getBytesProgress(long downloadId) {
		// Layout is {bytes so far, total bytes, status}. With no row the result stays {-1, -1, 0},
		// and status 0 matches no DownloadManager status.
		int result[] = { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(downloadId);
		Cursor c = null;

		try {
			c = downloadManager.query(query);

			if (c != null && c.moveToFirst()) {
				// Byte columns are read with getInt, so the values must fit in an int.
				result[0] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				result[1] = c.getInt(c
						.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				result[2] = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}
}
