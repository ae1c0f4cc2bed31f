/*
 * Hides the buoy's detail panel, then opens the gift-card page in the in-app web view. The
 * configured cpid, game id and the host package name, as pn, are appended as plain query values.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.PaySdkConfig;

final class GiftCardClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  GiftCardClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    touchListener.buoyView.dragListener.hideDetailView();
    JodoWebviewActivity.openWebPage(touchListener.buoyView.context, "https://giftcenter.vendor.example/?cpid=" + PaySdkConfig.instance.getCpid() + "&gameid=" + PaySdkConfig.instance.getGameId() + "&pn=" + touchListener.buoyView.context
      .getPackageName(), 3993, true, null);
  }
}
