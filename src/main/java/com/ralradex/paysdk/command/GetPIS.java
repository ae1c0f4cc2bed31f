/*
 * Caches JodoConfig.getPis for the context in a static field; returnValue returns it, 100 before
 * invoke first runs.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.config.JodoConfig;

public class GetPIS extends ICommand {
  static int pisValue = 100;
  public GetPIS() {

  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    pisValue = JodoConfig.getPis(invokeParam.getContext());

  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return pisValue;
  }
}
