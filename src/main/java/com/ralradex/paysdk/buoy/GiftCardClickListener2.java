/*
 * Click handler that closes the detail window and opens the gift card page in the in-app web view,
 * adding the cpid and game id from PaySdkConfig and the app's package name as query parameters.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.PaySdkConfig;

final class GiftCardClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;
    GiftCardClickListener2(BuoyTouchListener2 owner, Context context)
    {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        this.owner.buoyView.touchListener.hideDetail();
        String cpid = PaySdkConfig.instance.getCpidValue();
        String gameid = PaySdkConfig.instance.getGameIdValue();
        String packageName = this.context.getPackageName();
        String url = "https://giftcenter.gamesdk.example/?cpid=" + cpid + "&gameid=" + gameid + "&pn=" + packageName;
        JodoWebviewActivity.openWebPage(this.context, url, 3993, true, null);
    }
}
