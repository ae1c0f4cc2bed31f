/*
 * Appends one timestamped line per failure to a text file in the app's external cache directory.
 * Both the file path and the Date object are created lazily on the first call and reused after
 * that.
 */
package com.ralradex.paysdk.wallet;

import android.content.Context;

import com.ralradex.common.tools.FileLogger;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public final class FailureLogger {
    private static StringBuilder buffer = new StringBuilder();
    private static String logFilePath;
    private static Date logTime;
    private static int pendingCount = 0;

    public static void logFailure(Context context, String step, String failureMessage) {
        if (logTime == null) {
            logTime = new Date();
        }
        if (logFilePath == null) {
            logFilePath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "JodoGPLog.txt";
        }
        logTime.setTime(System.currentTimeMillis());
        // Line format: "<date>, Failed in step : <step> with msg : <message>" ending in CRLF; a
        // null message is written as "null".
        buffer.append(DateFormat.getInstance().format(logTime)).append(", Failed in step : ").append(step).append(" with msg : ").append(failureMessage == null ? "null" : failureMessage).append("\r\n");
        pendingCount++;
        // pendingCount goes from 0 to 1 on every call, so each line is written to the file at once
        // and the buffer is then emptied.
        if (pendingCount == 1) {
            FileLogger.writeToFile(logFilePath, buffer.toString(), true);
            pendingCount = 0;
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
        }
    }
}
