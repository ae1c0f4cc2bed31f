/*
 * Handles a tap on the buoy's system notice entry: closes the detail panel, then shows
 * JodoSysNoticeActivity from PayLauncher.currentActivity instead of the buoy's stored context.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.paysdk.JodoSysNoticeActivity;
import com.ralradex.paysdk.flow.PayLauncher;

final class SysNoticeClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  SysNoticeClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    this.touchListener.buoyView.dragListener.hideDetailView();
    JodoSysNoticeActivity.show(PayLauncher.currentActivity);
  }
}
