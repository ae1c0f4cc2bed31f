/*
 * Turns progress and result messages from the unzip command into calls on its listener. They run
 * on the thread of the looper this handler is bound to. Message what 200 carries progress in arg1
 * and arg2, while 201 and 101 carry a result code in arg1. A success code 0 from either result
 * message also marks the unzip for this version as done in preferences.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;

final class UnzipMessageHandler extends Handler {
    final UnzipExtFile2SpecificFolderCmd cmd;
    final UnzipCallbackListener listener;
    final Context context;
    final int versionCode;

    UnzipMessageHandler(UnzipExtFile2SpecificFolderCmd cmd, UnzipCallbackListener listener, Context context, int versionCode) {
        this.cmd = cmd;
        this.listener = listener;
        this.context = context;
        this.versionCode = versionCode;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 21");
        // Progress passes arg1 and arg2 straight through; the sender decides what they mean.
        if (msg.what == 200) {
            LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 211");
            listener.onProgressCallback(msg.arg1, msg.arg2);
        }
        LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 22");

        // The three what checks are separate ifs, but a message can match at most one of them
        // because what has a single value.
        if (msg.what == 201) {
            LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 221");
            switch (msg.arg1) {
                case 0:
                    // The key includes the version code, so a new app version starts with no done
                    // flag; version 42, for example, uses hasUnizp_42.
                    PrefsHelper.putBoolean(context, "hasUnizp_" + versionCode, true);
                    listener.onResultCallback(0);
                    break;
                case 1:
                    listener.onResultCallback(1);
                    break;
                case 2:
                    // Code 2 also shows a short toast before reporting. Codes 1 and 99 only
                    // report, and unknown codes are ignored without any callback.
                    Toast.makeText(context, "指定目录不存在", Toast.LENGTH_SHORT).show();
                    listener.onResultCallback(2);
                    break;
                case 99:
                    listener.onResultCallback(99);
                    break;
                default:
                    break;
            }
        }

        LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 23");

        if (msg.what == 101) {
            LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 221");
            switch (msg.arg1) {
                case 0:
                    // Message 101 uses its own code set: 0 and 99 work as above, and 5 and 6 each
                    // show a toast before reporting.
                    PrefsHelper.putBoolean(context, "hasUnizp_" + versionCode, true);
                    listener.onResultCallback(0);
                    break;
                case 5:
                    Toast.makeText(context, "Check错误", Toast.LENGTH_SHORT).show();
                    listener.onResultCallback(5);
                    break;
                case 6:
                    Toast.makeText(context, "URL错误", Toast.LENGTH_SHORT).show();
                    listener.onResultCallback(6);
                    break;
                case 99:
                    listener.onResultCallback(99);
                    break;
                default:
                    break;
            }
        }

        LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 24");
    }
}
