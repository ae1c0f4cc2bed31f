/*
 * Opens the change-account popup. It picks a login listener, stores it in the registry, clears the
 * current account and shows JodoLoginDialog through BaseActivity.PopupWindow with the name
 * "showChangeAccountView".
 */
package com.ralradex.paysdk.command;

import android.content.Context;

import com.ralradex.paysdk.JodoLoginDialog;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.acitivity.BaseActivity;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.LoginCallbackListener;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;

public class ChangeAccountViewCmd extends ICommand {
  public ChangeAccountViewCmd()
  {

  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    try {
      LoginCallbackListener callbackListener = null;
      Context context = invokeParam.getContext();
      LoginWithActivityCallbackListener activityListener = CallbackRegistry.getLoginWithActivityCallbackListener();
      // A listener stored earlier, for example by ChangeAccountActivityCmd, takes priority and is
      // wrapped with this command and the context. Parameter 0 must be a LoginCallbackListener
      // only when no such listener is stored.
      if(activityListener != null) {
        callbackListener = new ChangeAccountLoginCallback(this, activityListener, context);
      }else {
        callbackListener = (LoginCallbackListener)invokeParam.getParams()[0];
      }

      CallbackRegistry.setLoginCallbackListener(callbackListener);
      JodoAccountManager.getInstance(context).setCurrentAccount(null);
      BaseActivity.PopupWindow(context, JodoLoginDialog.class, "showChangeAccountView");
    }catch (Exception e)
    {
        e.printStackTrace();
    }
  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return null;
  }
}
