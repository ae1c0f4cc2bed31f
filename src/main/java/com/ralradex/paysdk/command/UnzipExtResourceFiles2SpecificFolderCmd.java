package com.ralradex.paysdk.command;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.common.helper.PrefsHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.flow.UnzipHelper;
import com.ralradex.paysdk.model.UnzipInfo;

/**
 * <pre>
 * 功能概述:
 * 解压扩展资源文件到指定目录
 * </pre>
 */
public class UnzipExtResourceFiles2SpecificFolderCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {

		LogUtil.d("UnzipExtResourceFiles2SpecificFolderCmd.invoke 1");
		Object[] args = param.getParams();
		Context context = param.getContext();
		LogUtil.d("UnzipExtResourceFiles2SpecificFolderCmd.invoke 2");
		// The argument count picks the variant. Two means UnzipInfo and Handler. Three means path,
		// flag and Handler, passed on to PayLauncher. Four means path, override flag,
		// custom-activity flag and Handler. Any other count does nothing.
		switch (args.length) {
		case 2: {
			UnzipInfo unzipInfo = (UnzipInfo) args[0];
			Handler handler = (Handler) args[1];
			LogUtil.d("jodo unzip, isMainThread=" + MainThreadHelper.isMainThread());
			if (handler == null) {
				LogUtil.e("jodo unzip, handler is null");
				return;
			}
			int versionCode = PackageUtil.getVersionCode(context);
			boolean hasUnizped = PrefsHelper.getBoolean(context, "hasUnizp_" + versionCode);
			if (!hasUnizped) {
				// The flag is saved only when the unzip reports success, so one that fails or is
				// cut short is retried on the next call.
				UnzipHelper.start2(context, unzipInfo, savingFlagOnSuccess(context, versionCode, handler));
			} else {
				// Already unzipped for this version code: message 201 with both args set to 0 is
				// sent at once.
				handler.sendMessage(handler.obtainMessage(201, 0, 0));
			}
			break;
		}
		case 3: {

			// This branch has no null-handler check and does not read or set the unzip flag.
			PayLauncher.unzipResources(context, (String) args[0], (Boolean) args[1], (Handler) args[2]);
			break;
		}
		case 4: {
			String path = (String) args[0];
			boolean enableOverride = (Boolean) args[1];
			boolean useCustomActivity = (Boolean) args[2];
			Handler handler = (Handler) args[3];
			LogUtil.d("jodo unzip, isMainThread=" + MainThreadHelper.isMainThread());
			if (handler == null) {
				LogUtil.e("jodo unzip, handler is null");
				return;
			}
			int versionCode = PackageUtil.getVersionCode(context);
			boolean hasUnizped = PrefsHelper.getBoolean(context, "hasUnizp_" + versionCode);
			if (!hasUnizped) {
				// The flag is saved only when the unzip reports success, so one that fails or is
				// cut short is retried on the next call.
				UnzipHelper.startWithPath(context, path, enableOverride, useCustomActivity, savingFlagOnSuccess(context, versionCode, handler));
			} else {
				handler.sendMessage(handler.obtainMessage(201, 0, 0));
			}
			break;
		}
		}

		LogUtil.d("UnzipExtResourceFiles2SpecificFolderCmd.invoke 3");

	}

	/**
	 * Hands every message on to the game's handler, first saving the done flag for this version
	 * code when it reports success (201 or 101 with arg1 0).
	 */
	private static Handler savingFlagOnSuccess(final Context context, final int versionCode, final Handler handler) {
		return new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if ((msg.what == 201 || msg.what == 101) && msg.arg1 == 0) {
					PrefsHelper.putBoolean(context, "hasUnizp_" + versionCode, true);
				}
				handler.sendMessage(Message.obtain(msg));
			}
		};
	}

	@Override
	public Object returnValue(String funcName, Object... args) {

		return null;
	}

}
