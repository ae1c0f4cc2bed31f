/*
 * Opens the fixed terms page in JodoWebviewActivity from the given context, with null for the two
 * remaining arguments. It reads no parameters and returns nothing.
 */
package com.ralradex.paysdk.command;

import com.ralradex.paysdk.JodoWebviewActivity;

public class ShowAgreementCmd extends ICommand {
  public ShowAgreementCmd() {
  }

  @Override
  public void invoke(InvokeParam invokeParam) {
    JodoWebviewActivity.openWebPageWithParams(invokeParam.getContext(), "http://policy.sdk-vendor.example/terms.html", null, null);
  }

  @Override
  public Object returnValue(String s, Object... objects) {
    return null;
  }
}
