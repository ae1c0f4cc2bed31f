/*
 * Opens the given package in the market via MarketUtil, passing the market package named in the
 * call and false; JpointClickListener posts it to the main thread.
 */
package com.ralradex.paysdk.buoy;

import com.ralradex.common.tools.MarketUtil;

final class JpointMarketRunnable
implements Runnable
{
  final String url;
  final JpointClickListener parent;

  JpointMarketRunnable(JpointClickListener parent, String url)
  {
    this.parent = parent;
    this.url = url;
  }

  @Override
  public final void run() {
    MarketUtil.openInMarket(this.parent.touchListener.buoyView.context, this.url, "com.android.vending", false);
  }
}
