/*
 * Starts ApkUpdater, then unzips the expansion file unless a per-version pref says it has already
 * been done. It reads the boolean pref "hasUnizp_" plus the version code. When the pref is false,
 * UnzipHelper.start2 runs with an UnzipMessageHandler that wraps the caller's listener, context
 * and version code. When it is true, that handler is sent message 201 directly.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.os.Handler;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.interfaces.UnzipCallbackListener;
import com.ralradex.paysdk.flow.UnzipHelper;
import com.ralradex.paysdk.model.UnzipInfo;

/**
 * <pre>
 * 功能概述:
 * 解压扩展文件到指定目录
 * </pre>
 */
public class UnzipExtFile2SpecificFolderCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {
		// ApkUpdater starts on every call, before the params are read or the listener is checked.
		com.ralradex.paysdk.apkupdate.ApkUpdater.create().start(param.getContext());

		LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 1");
		UnzipInfo unzipInfo = (UnzipInfo) param.getParam(0);
		UnzipCallbackListener listener = (UnzipCallbackListener) param.getParam(1);
		Context context = param.getContext();
		LogUtil.d("jodo unzip, listener:" + listener);
		// A null listener throws a RuntimeException instead of returning quietly.
		if (listener == null) {
			throw new RuntimeException("UnzipCallbackListener listener cannot be null");
		}

		LogUtil.d("jodo unzip, isMainThread=" + MainThreadHelper.isMainThread());
		int versionCode = PackageUtil.getVersionCode(context);
		// The key includes the version code, so after an app update the flag starts unset and the
		// unzip runs again.
		boolean hasUnizped = PrefsHelper.getBoolean(context, "hasUnizp_" + versionCode);

		LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 2");
		Handler handler = new UnzipMessageHandler(this, listener, context, versionCode);
		LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 3");
		if (!hasUnizped) {
			LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 31");
			UnzipHelper.start2(context, unzipInfo, handler);
		}else{
			LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 31");
			// 已解压过，直接通知完成
			handler.sendMessage(handler.obtainMessage(201, 0, 0));
		}
		LogUtil.d("UnzipExtFile2SpecificFolderCmd.invoke 4");
	}

	@Override
	public Object returnValue(String funcName, Object... args) {

		return null;
	}

}
