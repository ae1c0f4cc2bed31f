/*
 * A Runnable that unzips one archive into a destination directory and reports to a Handler.
 * Progress arrives as what 200 through UnzipProgressForwarder. Completion arrives as what 201,
 * with arg1 set to 0 on success or 99 after any exception.
 */
package com.ralradex.paysdk.flow;

import android.os.Handler;
import android.util.Log;

import com.ralradex.common.helper.ZipUtil;
import com.ralradex.common.util.LogUtil;

import java.io.File;

final class UnzipTask2 implements Runnable {
    final String zipPath;
    final String destDir;
    final boolean overwrite;
    final Handler handler;

    UnzipTask2(String zipPath, String destDir, boolean overwrite, Handler handler) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.overwrite = overwrite;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            LogUtil.d("jodo unzip, before unzip");
            ZipUtil.unzip(new File(zipPath), destDir, overwrite, new UnzipProgressForwarder(this));
            Log.d("jodo unzip", "after unzip");
            // 解压完成
            handler.sendMessage(handler.obtainMessage(201, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("jodo unzip, unzip error");
            // The handler must read arg1 to tell failure from success, because the exception's
            // details only reach the stack trace and the log.
            handler.sendMessage(handler.obtainMessage(201, 99, 0));
        }
    }
}
