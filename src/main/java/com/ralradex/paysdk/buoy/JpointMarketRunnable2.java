/*
 * Runnable wrapper so the market launch for a stored url can be posted and run later, using the
 * owning JpointClickListener2's context for the launch.
 */
package com.ralradex.paysdk.buoy;

import com.ralradex.common.tools.MarketUtil;

/**
 * Opens the store page for the package through the Play Store app.
 */
final class JpointMarketRunnable2 implements Runnable
{
	final JpointClickListener2 owner;
	final String url;
	
    JpointMarketRunnable2(JpointClickListener2 owner, String url)
    {
        super();
        this.owner = owner;
       	this.url = url;
    }

    @Override
    public final void run()
    {
        MarketUtil.openInMarket(this.owner.context, this.url, "com.android.vending", false);
    }
}
