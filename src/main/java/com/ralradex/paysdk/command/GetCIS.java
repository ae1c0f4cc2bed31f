/*
 * Caches JodoConfig.getCis for the context in a static field; returnValue returns it, 100 before
 * invoke first runs.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.config.JodoConfig;

public class GetCIS extends ICommand {
  static int cisValue = 100;
  public GetCIS() {

  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    cisValue = JodoConfig.getCis(invokeParam.getContext());

  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return cisValue;
  }
}
