/*
 * Advances every download enqueued with the system DownloadManager by one state per call.
 * Host.runUntil calls it on each pass, so a pending download becomes running, then successful or
 * failed. The whole body is fetched and written on the first step. The running state reports half
 * the bytes, so progress code sees a partial download before it completes.
 */
package com.ralradex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Plays the system DownloadManager, which Robolectric only records: the device's part, for Host.
 */
final class DeviceDownloads {

    private DeviceDownloads() {
    }

    /**
     * One step of each download enqueued: a pending one is fetched from its URL (the stand-in server) into its
     * destination and shown half-way, the next step ends it; ACTION_DOWNLOAD_COMPLETE is broadcast when it
     * succeeds or fails, as the device does.
     */
    static void step() {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // An empty Query matches every download, whatever its state.
        Cursor c = dm.query(new DownloadManager.Query());
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
            // 0 is a status the shadow never set, since DownloadManager's own STATUS constants
            // start at 1; it marks a request not yet fetched.
            if (r.getStatus() == 0) {
                try {
                    InputStream in = new URL(r.getUri().toString()).openStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    // The body is read fully into memory before any file is opened, so a failed
                    // fetch leaves no partial file.
                    for (int n; (n = in.read(buf)) != -1;) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    // a device keeps the public directories in its external storage; Robolectric puts them apart
                    String publicDir = Environment.getExternalStoragePublicDirectory("").getPath();
                    // The destination path loses the public-directory prefix, and the rest is
                    // placed under external storage, where a device keeps that directory.
                    File file = new File(Environment.getExternalStorageDirectory(),
                            r.getDestination().getPath().substring(publicDir.length()));
                    // The result of mkdirs is ignored; if the directory cannot be made, opening
                    // the file throws and the request is marked failed.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    body.writeTo(out);
                    out.close();
                    r.setTotalSize(body.size());
                    // For example, a 1000-byte body reports 500 bytes so far while running.
                    r.setBytesSoFar(body.size() / 2);
                    r.setStatus(DownloadManager.STATUS_RUNNING);
                } catch (Exception e) {
                    // Any fetch or write error ends the request as failed, and the completion
                    // broadcast below still goes out for it.
                    r.setStatus(DownloadManager.STATUS_FAILED);
                }
                // Observers of the downloads URI are told only when a pending request changes
                // state.
                app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
            } else if (r.getStatus() == DownloadManager.STATUS_RUNNING) {
                r.setBytesSoFar(r.getTotalSize());
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } else {
                // Paused, successful and failed requests are left alone and get no broadcast.
                continue;
            }
            // A request that only just started running waits for the next step. Pending to failed
            // broadcasts on the first step; pending to running to successful broadcasts on the
            // second.
            if (r.getStatus() != DownloadManager.STATUS_RUNNING) {
                app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            }
        }
        c.close();
    }
}
