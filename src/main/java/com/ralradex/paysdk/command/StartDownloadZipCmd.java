package com.ralradex.paysdk.command;

import android.os.Handler;

import com.ralradex.paysdk.download.ObbUnzipManager;
import com.ralradex.paysdk.model.UnzipInfo;

/**
 * <pre>
 * 功能概述:
 * 开始下载 zip 资源包
 * </pre>
 */
public class StartDownloadZipCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {

		// Param 0 must be the UnzipInfo and param 1 the Handler passed to ObbUnzipManager. Neither
		// is null-checked here.
		UnzipInfo unzipInfo = (UnzipInfo) param.getParam(0);
		Handler handler = (Handler) param.getParam(1);
		ObbUnzipManager.getInstance().start(param.getContext(), unzipInfo, handler);


	}

	@Override
	public Object returnValue(String funcName, Object... args) {

		return null;
	}

}
