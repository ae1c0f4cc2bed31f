/*
 * Receives the body of an update download, writes it to a temporary file, and turns it into the
 * new apk. It either applies the file as a patch against the old apk or renames it into place.
 * When checkCrc is set, the result is read back and its MD5 and CRC32 hex strings are compared
 * with the expected values; a mismatch deletes the new apk. The outcome goes to the
 * UpdateResultCallback, and download progress is pushed to JodoPlayUpdateWindowActivity as a whole
 * percentage. setSilent reports success at once and suppresses the later success report, so it
 * should be called before the download completes.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.util.Log;

import com.ralradex.common.helper.SignUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.update.patch.PatchApplier;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

import org.apache.http.Header;

/**
 * Download Apk handler
 */
final class ApkDownloadHandler extends BinaryHttpResponseHandler {
    final String url;
    final File oldApkFile;
    final File newApkFile;
    /**
     * Holds the raw downloaded bytes. In patch mode it is the patch input and is deleted after a
     * successful apply; otherwise it is renamed to newApkFile.
     */
    final File tempFile;
    final String expectedMd5;
    final String expectedCrc;
    /**
     * When false, the new apk is passed on without any MD5 or CRC32 comparison.
     */
    final boolean checkCrc;
    final int updateFlag;
    final boolean usePatch;
    final UpdateResultCallback callback;
    private boolean mSlient = false;
    private Context mContext = null;
    /**
     * Last whole percentage sent to the update window, kept so the window is only updated when the
     * integer value changes.
     */
    int progress = 0;

    public ApkDownloadHandler(String url, File oldApkFile,
                              File newApkFile, File tmpFile, String expectedMd5, final String expectedCrc, boolean checkCrc,
                              final int updateFlag, final boolean usePatch, final UpdateResultCallback callback) {
        this.url = url;
        this.oldApkFile = oldApkFile;
        this.newApkFile = newApkFile;
        this.tempFile = tmpFile;
        this.expectedMd5 = expectedMd5;
        this.expectedCrc = expectedCrc;
        this.checkCrc = checkCrc;
        this.updateFlag = updateFlag;
        this.usePatch = usePatch;
        this.callback = callback;

    }

    public ApkDownloadHandler setContext(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * In silent mode success is reported here with "silence updating", and onSuccess later sends
     * only failures, so the callback hears at most one success.
     */
    public ApkDownloadHandler setSilent(boolean slient) {
        this.mSlient = slient;
        if (mSlient) {
            callback.onSuccess("silence updating");
        }
        return this;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headerDownloadResult, final byte[] responseBody, final Throwable error) {
        LogUtil.e(error);
        callback.onFailure("fail Updated");
    }

    @Override
    public void onProgress(final long bytesWritten, final long totalSize) {
        // Example: 512 of 2048 bytes gives p = 0.25 and progress 25; later callbacks that still
        // truncate to 25 do not touch the window.
        float p = bytesWritten * 1.f / totalSize;

        if (progress != (int) (p * 100)) {
            progress = (int) (p * 100);
            JodoPlayUpdateWindowActivity.setProgress(progress);
        }
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headerDownloadResult, final byte[] binaryData) {
        FileOutputStream fos = null;
        boolean success = true;
        try {
            // Written in one call because the handler already holds the whole body in memory.
            fos = new FileOutputStream(tempFile);
            fos.write(binaryData);
        } catch (IOException e1) {
            success = false;
            LogUtil.d("VersionManager onSuccess e-1:" + e1.toString());
        } finally {
            // All remaining steps, including every callback to the UpdateResultCallback, sit
            // inside this check, so they run only when the stream for tempFile was created.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Removes any earlier file at this path before the patch or rename produces the
                // new one.
                newApkFile.delete();
                if (usePatch) {
                    try {
                        // The patch is applied from oldApkFile and tempFile into a fresh stream on
                        // newApkFile; tempFile is removed only when this does not throw.
                        PatchApplier.applyPatch(oldApkFile, new FileOutputStream(
                                newApkFile), tempFile);
                        tempFile.delete();
                    } catch (Exception e1) {
                        success = false;
                        LogUtil.d("VersionManager onSuccess e-2:" + e1.toString());
                    }
                } else {
                    // Without a patch, the downloaded file is itself the new apk and is moved into
                    // place.
                    tempFile.renameTo(newApkFile);
                }
                // verify MD5 and CRC32 of the resulting apk
                if (checkCrc) {
                    try {
                        // The whole file is buffered in memory and fed to CRC32 in one update, so
                        // memory use grows with the apk size.
                        CRC32 crc32 = new CRC32();
                        InputStream fis = new FileInputStream(newApkFile);
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        int nRead;
                        byte[] data = new byte[1024];
                        while ((nRead = fis.read(data)) != -1) {
                            buffer.write(data, 0, nRead);
                        }
                        crc32.update(buffer.toByteArray());
                        long crcv = crc32.getValue();
                        buffer.close();
                        fis.close();
                        final String strMD5 = SignUtil.md5File(newApkFile).toLowerCase();
                        Log.d("VersionManager", strMD5);
                        Log.d("VersionManager", expectedMd5);
                        // Long.toHexString writes no leading zeros, so expectedCrc must be given
                        // the same way; for example, a CRC of 0x0A1B2C3D becomes "a1b2c3d".
                        String crc = Long.toHexString(crcv).toLowerCase();
                        Log.d("VersionManager", crc);
                        Log.d("VersionManager", expectedCrc);
                        // Both values must match exactly, and the computed strings are lower-case,
                        // so expectedMd5 and expectedCrc must be lower-case too.
                        if (!expectedMd5.equals(strMD5) || !expectedCrc.equals(crc)) {
                            success = false;
                            newApkFile.delete();
                        }
                    } catch (IOException e1) {
                        success = false;
                        LogUtil.d("VersionManager onSuccess e-3:" + e1.toString());
                    }
                }

                // Failures from the write, the patch or the checksum step all end here in a single
                // onFailure.
                if (success) {
                    if (!mSlient) {
                        LogUtil.d("VersionManager.downloadPkgAndPatch ok");
                        callback.onSuccess("finish Updated");
                    }
                } else {
                    LogUtil.d("VersionManager.downloadPkgAndPatch fail");
                    callback.onFailure("fail Updated with invalid Apk");
                }
            }
        }
    }
}
