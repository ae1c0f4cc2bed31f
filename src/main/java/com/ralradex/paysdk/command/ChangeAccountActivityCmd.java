/*
 * Starts an account switch through a login activity. It stores the listener from parameter 0 in
 * the registry, clears the current account, then launches JodoLoginActivity from the supplied
 * context. The stored listener stays set, so a later ChangeAccountViewCmd wraps it instead of
 * using its own parameter.
 */
package com.ralradex.paysdk.command;

import android.content.Intent;

import com.ralradex.paysdk.JodoLoginActivity;
import com.ralradex.paysdk.account.JodoAccountManager;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.interfaces.LoginWithActivityCallbackListener;

public class ChangeAccountActivityCmd extends ICommand {
  public ChangeAccountActivityCmd() {
  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    try{
      LoginWithActivityCallbackListener callbackListener = (LoginWithActivityCallbackListener)invokeParam.getParams()[0];
      CallbackRegistry.setLoginWithActivityCallbackListener(callbackListener);
      JodoAccountManager.getInstance(invokeParam.getContext()).setCurrentAccount(null);
      Intent intent = new Intent();
      intent.setClass(invokeParam.getContext(), JodoLoginActivity.class);
      invokeParam.getContext().startActivity(intent);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return null;
  }
}
