/*
 * Clears the activity entry's red point and hides the detail panel via the buoy view's
 * dragListener. It then opens the manager's screen only when the buoy's context is an Activity;
 * with any other context, nothing more happens.
 */
package com.ralradex.paysdk.buoy;

import android.app.Activity;
import android.view.View;

import com.ralradex.facebookActivity.FacebookManager;

final class FacebookActivityClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  FacebookActivityClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    BuoyView.clearRedPoint(this.touchListener.buoyView.context, "jodoplay_buoy_detail_window_facebook_activity");
    this.touchListener.buoyView.dragListener.hideDetailView();
    if ((this.touchListener.buoyView.context instanceof Activity)) {
      FacebookManager.getInstance(this.touchListener.buoyView.context).show((Activity)this.touchListener.buoyView.context);
    }
  }
}
