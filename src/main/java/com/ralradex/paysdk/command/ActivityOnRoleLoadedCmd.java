/*
 * Handles the role-loaded call. It reads server ID, server name, role name, role level and a
 * listener from parameter positions 0 to 4, and stores the listener in the registry. Only when a
 * current account exists and the registry reports a login does it go further: it saves the role
 * and server details on the account manager, reports them with the account's game UID, refreshes
 * the floating buoy and fires the registry's role-loaded notice. Otherwise it only logs an error.
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.account.Account2;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.buoy.BuoyView;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.flow.PayLauncher;
import com.ralradex.paysdk.interfaces.RoleLoadedCallbackListener;

public class ActivityOnRoleLoadedCmd extends ICommand {
  public ActivityOnRoleLoadedCmd() {
  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    LogUtil.d("ActivityOnRoleLoadedCmd.invoke 1");
    RoleLoadedCallbackListener callbackListener = (RoleLoadedCallbackListener) invokeParam.getParams()[4];
    Context context = invokeParam.getContext();
    String roleName = (String) invokeParam.getParams()[2];
    String serverName = (String) invokeParam.getParams()[1];
    // Unboxing cast: a null at index 3 throws NullPointerException, which CommandManager.invoke
    // catches and logs before anything is stored.
    int roleLevel = (Integer) invokeParam.getParams()[3];
    String serverId = (String) invokeParam.getParams()[0];
    CallbackRegistry.setRoleLoadedCallbackListener(callbackListener);
    Account2 account = JodoAccountManager.getInstance(context).getCurrentAccount();
    LogUtil.d("ActivityOnRoleLoadedCmd.invoke 2");
    if (account != null && CallbackRegistry.isLogin()){
      LogUtil.d("ActivityOnRoleLoadedCmd.invoke 3");
      CallbackRegistry.setStep(context, 3);
      String uid = account.getGameUid();
      JodoAccountManager.getInstance(context).setCurrentRoleName(context, roleName);
      // The level is saved as its decimal text, so 12 becomes "12", while the report below
      // receives the int.
      JodoAccountManager.getInstance(context).setCurrentRoleLevel(context, String.valueOf(roleLevel));
      JodoAccountManager.getInstance(context).setCurrentServerID(context, serverId);
      JodoAccountManager.getInstance(context).setCurrentServerName(context, serverName);
      PayLauncher.reportRoleLoaded(context, uid, serverId, serverName, roleName, roleLevel);
      LogUtil.d("ActivityOnRoleLoadedCmd.invoke 4");
      LogUtil.d("ActivityOnRoleLoadedCmd.invoke 5");
      BuoyView.refresh();
      BuoyView.showRedPoint(invokeParam.getContext(), "jodoplay_buoy_detail_window_facebook_activity");
      CallbackRegistry.onRoleLoaded();
    } else {
      LogUtil.e("please login first before invoking onRoleLoaded");
    }
  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return null;
  }
}
