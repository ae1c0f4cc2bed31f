/*
 * Click handler that closes the detail window and opens the web pay login page in the in-app web
 * view, with the cpid and game id from PaySdkConfig and the configured redirect URL as query
 * values.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class WebpayClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;
    WebpayClickListener2(BuoyTouchListener2 owner, Context context)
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
        String redirect = JodoConfig.getBuoyWebpayRedirectUrl(this.context);
        try {
            // The redirect is URL-encoded as UTF-8 so its own ? and & stay within one query value;
            // UTF-8 is always supported, and on failure the raw value read above would be used.
            redirect = URLEncoder.encode(JodoConfig.getBuoyWebpayRedirectUrl(this.context), "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://account.gamesdk.example/web/mloginAction?cpid=" + cpid + "&gameid=" + gameid + "&redirect=" + redirect;
        JodoWebviewActivity.openWebPage(this.context, url, 3843, true, null);
    }
}
