/*
 * Runs extra setup only when the debug config holds a non-empty facebookid, appsflyid and
 * facebookpromoid. If any of them is empty, it logs and returns before anything starts. Otherwise
 * it initializes ServiceInitializer, activates Facebook app events with the promo app id from
 * JodoConfig, then initializes AppsflyerService.
 */
package com.ralradex.paysdk.command;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.AppsflyerService;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.ServiceInitializer;

/**
 * <pre>
 * 功能概述:
 * 特殊的渠道需要初始化，触发某些执行逻辑。
 * </pre>
 */
public class SpecialInitCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {
		LogUtil.d("SpecialInitCmd.invoke 2");
		Context ctx = param.getContext();
		String fbid = JodoDebugConfig.getDebugConfig(ctx, "facebookid", null);
		String appsflyid = JodoDebugConfig.getDebugConfig(ctx, "appsflyid", null);
		String facebookPromoId = JodoDebugConfig.getDebugConfig(ctx, "facebookpromoid", null);
		if (TextUtils.isEmpty(fbid)) {
			Log.e("SpecialInitCmd", "fbid==null");
			return;
		}
		if (TextUtils.isEmpty(appsflyid)) {
			Log.e("SpecialInitCmd", "appsflyid==null");
			return;
		}
		if (TextUtils.isEmpty(facebookPromoId)) {
			Log.e("facebookPromoId", "facebookPromoId==null");
			return;
		}
		ServiceInitializer.init(ctx);

		// 使用推广用的 Facebook appid 激活应用
		try {
			// Any exception here is swallowed without logging, so the next step still runs.
			AppEventsLogger.activateApp(ctx, JodoConfig.getFacebookPromoAppid(ctx));
		} catch (Exception e) {
		}

		try {
			// Catching Throwable means even an Error from this init does not escape invoke; the
			// stack trace is printed instead.
			AppsflyerService.init(ctx);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public Object returnValue(String funcName, Object... args) {

		return null;
	}

}
