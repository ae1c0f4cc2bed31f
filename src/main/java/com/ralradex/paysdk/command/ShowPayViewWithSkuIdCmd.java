/*
 * Starts a payment tied to a SKU id for the logged-in player. invoke posts itself to the main
 * thread when needed, shows a toast until PayLauncher is initialized, and registers the order
 * listener. It then passes the current account's uid and session token, the JodoPayInfo fields and
 * the skuid to PayLauncher.showPayView. Without a stored account or login, it reports code 5 for
 * the CP order id through CallbackRegistry.notifyResult instead.
 */
package com.ralradex.paysdk.command;

import android.util.Log;
import android.widget.Toast;

import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.OrderCallbackListener;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.model.JodoPayInfo;

/**
 * <pre>
 * 功能概述:
 * 调起支付界面
 * </pre>
 */
public class ShowPayViewWithSkuIdCmd extends ICommand {

	@Override
	public void invoke(InvokeParam param) {

		if (!MainThreadHelper.isMainThread()) {
			LogUtil.e("jodo, showPayView required run on mainThread");
			MainThreadHelper.post(new ShowPayViewWithSkuIdInvokeTask(this, param));
			return;
		}

		if (!PayLauncher.initFinished) { // 初始化未完成
			Toast.makeText(param.getContext(), com.ralradex.common.helper.ResourceUtil.getString(param.getContext(), "jodoplay_init_fail_with_pay", ""), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// 注册支付相关的回调监听
		LogUtil.d("ShowPayViewCmd.invoke 1");
		
		// Expects three params in this order: JodoPayInfo, the SKU id String and the
		// OrderCallbackListener. None is null-checked, and a wrong order fails at the cast.
		JodoPayInfo payInfo = (JodoPayInfo) param.getParams()[0];
		String skuid = (String) param.getParams()[1];
		OrderCallbackListener orderCallbackListener = (OrderCallbackListener) param.getParams()[2];
		// The listener is registered before the login check, so it is already in place when the
		// failure branch calls notifyResult.
		CallbackRegistry.setOrderCallbackListener(orderCallbackListener);

		JodoAccountManager accountManager = JodoAccountManager.getInstance(param.getContext());
		Account2 account = accountManager.getCurrentAccount();
		LogUtil.d("ShowPayViewCmd.invoke 2");
		// Needs both a stored account and CallbackRegistry.isLogin(). If either is missing, no pay
		// view opens.
		if (null != account && CallbackRegistry.isLogin()) {
			LogUtil.d("ShowPayViewCmd.invoke 3");
			// 调起支付界面
			String gameUid = account.getGameUid();
			String sessionToken = account.getSessionToken();
			Log.e("t-" + param.getContext().getPackageName(), "p-with-skuid:"+skuid+"-p:" + payInfo.getPrice());
			PayLauncher.showPayView(param.getContext(), //
					gameUid, // 1.玩家登录帐号id
					payInfo.getServerid(), // 2.玩家游戏服务器id
					payInfo.getServername(), // 3.玩家游戏服务器名称
					payInfo.getRolename(), // 4.玩家游戏角色名称
					payInfo.getRolelevel(), // 5.玩家游戏角色等级
					payInfo.getPrice(), // 6.支付金额
					payInfo.isPriceFixed(), // 7.金额是否固定
					payInfo.getExt(), // 8.CP透传参数
					payInfo.getCporderid(), // 9.CP订单ID
					payInfo.getProductName(), // 10.商品名称
					skuid,
					sessionToken); // 登录sessionToken
			LogUtil.d("ShowPayViewCmd.invoke 4");
		} else {
			LogUtil.d("ShowPayViewCmd.invoke 21");
			// The failure is keyed by the CP order id from payInfo, with code 5 and a message read
			// from the string resources.
			CallbackRegistry.notifyResult(payInfo.getCporderid(), 5, com.ralradex.common.helper.ResourceUtil.getString(param.getContext(), "jodoplay_get_user_message_failed", ""));
		}
	}

	@Override
	public Object returnValue(String funcName, Object... args) {

		return null;
	}

}
