/*
 * Extracts a zip archive into a directory entry by entry: directory entries become directories,
 * file entries are copied through one shared 8 KB buffer, and progress is reported after each
 * entry. The archive is closed even when extraction throws.
 */
package com.ralradex.common.helper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    /**
     * Extracts every entry of zip under destDir; an existing file is kept unless overwrite.
     * listener gets (done, total) after each entry.
     */
    public static void unzip(File zip, String destDir, boolean overwrite, UnzipProgressListener listener)
            throws IOException {
        ZipFile zf = new ZipFile(zip);
        try {
            // total counts every entry, directories included, so the last callback always reports
            // (total, total).
            int total = zf.size();
            int done = 0;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> em = zf.entries(); em.hasMoreElements();) {
                ZipEntry ze = em.nextElement();
                File out = new File(destDir, ze.getName());
                if (ze.isDirectory()) {
                    out.mkdirs();
                } else if (!out.exists() || overwrite) {
                    FileHelper.getFile(destDir, ze.getName());
                    InputStream is = zf.getInputStream(ze);
                    // false truncates an existing file when overwriting, so no stale bytes from a
                    // longer old file remain at its end.
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(out, false));
                    try {
                        int n;
                        while ((n = is.read(buffer)) != -1) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        is.close();
                        os.close();
                    }
                }
                // An archive of 3 entries reports (1,3), (2,3) and (3,3), whether or not each
                // entry was written.
                done++;
                if (listener != null) {
                    listener.onProgress(done, total);
                }
            }
        } finally {
            zf.close();
        }
    }
}
