/*
 * Hides the buoy's detail panel, then opens the user-center page in the web view only when
 * CallbackRegistry reports a login. Otherwise it shows a toast with the should-login-first string.
 * Hiding runs first, so the panel closes even when only the toast appears.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ToastUtil;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.core.CallbackRegistry;

final class UserCenterClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  UserCenterClickListener(BuoyTouchListener buoyTouchListener)
  {
    this.touchListener = buoyTouchListener;
  }

  @Override
  public final void onClick(View view) {
    this.touchListener.buoyView.dragListener.hideDetailView();
    if (CallbackRegistry.isLogin()) {
      JodoWebviewActivity.openWebPage(this.touchListener.buoyView.context, 
        "https://account.vendor.example/usercenter/mainpage", 3993, true, null);
    }
    else {
      ToastUtil.show(ResourceUtil.getString(this.touchListener.buoyView.context, "jodoplay_buoy_should_login_first", ""), this.touchListener.buoyView.context);
    }
  }
}
