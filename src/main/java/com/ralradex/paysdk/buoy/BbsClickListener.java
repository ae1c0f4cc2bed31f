/*
 * Handles a tap on the buoy's BBS entry. It closes the detail panel, then opens a login page in
 * JodoWebviewActivity. The page's query carries cpid and the game id from PaySdkConfig, plus the
 * JodoConfig buoy BBS URL, URL-encoded, as the redirect.
 */
package com.ralradex.paysdk.buoy;

import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class BbsClickListener
implements View.OnClickListener
{
  final BuoyTouchListener touchListener;

  BbsClickListener(BuoyTouchListener touchListener)
  {
    this.touchListener = touchListener;
  }

  @Override
  public final void onClick(View view) {
    this.touchListener.buoyView.dragListener.hideDetailView();

    String cpid = PaySdkConfig.instance.getCpid();
    String gameId = PaySdkConfig.instance.getGameId();
    // The raw URL is kept as the fallback if encoding throws. UTF-8 is a charset every Java
    // platform must support, so the encoded form is what normally reaches the query. cpid and
    // gameId are appended without encoding.
    String buoyRedirectUrl = JodoConfig.getBuoyBbsUrl(this.touchListener.buoyView.context);
    try {
      buoyRedirectUrl = URLEncoder.encode(JodoConfig.getBuoyBbsUrl(this.touchListener.buoyView.context), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    JodoWebviewActivity.openWebPage(this.touchListener.buoyView.context, "https://account.vendor.example/web/mloginAction?cpid=" + cpid + "&gameid=" + gameId + "&redirect=" + buoyRedirectUrl, 3993, true, null);
  }
}
