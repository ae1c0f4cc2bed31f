/*
 * Writes text to a file as UTF-8, first creating any missing parent directories, and either
 * appends or replaces the content; errors are logged, not thrown.
 */
package com.ralradex.common.tools;

import com.ralradex.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class FileLogger {

    public static void writeToFile(String path, String text, boolean append) {
        Writer writer = null;
        try {
            File file = new File(path);
            // A bare file name has no parent, so there is no directory to create.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(text);
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            // writer is null when opening failed; closing also flushes the text written.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
