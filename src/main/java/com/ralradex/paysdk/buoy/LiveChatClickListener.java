/*
 * Clears the live-chat entry's red point and hides the detail panel. It then opens live chat as a
 * dialog view or as a web view activity, as the live-chat-in-dialog config flag selects.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.LiveChatDialogView;
import com.ralradex.paysdk.config.JodoConfig;

final class LiveChatClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  LiveChatClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    BuoyView.clearRedPoint(this.touchListener.buoyView.context, "jodoplay_buoy_detail_window_livechat");
    this.touchListener.buoyView.dragListener.hideDetailView();
    if (JodoConfig.isLivechat_show_in_dialog(this.touchListener.buoyView.context))
      LiveChatDialogView.show(this.touchListener.buoyView.context);
    else
      JodoWebviewActivity.startLiveChat(this.touchListener.buoyView.context);
  }
}
