/*
 * Handles a click on the buoy's forum entry. It first calls hideDetail on the owner's buoy view
 * touch listener. It then opens an in-app web page at a login action, passing the configured cpid
 * and game id, with the configured forum URL as the redirect target.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.PaySdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class BbsClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;

	BbsClickListener2(BuoyTouchListener2 listener, Context context)
	{
		owner = listener;
		this.context = context;
	}

	@Override
	public final void onClick(View v)
	{
		owner.buoyView.touchListener.hideDetail();

		String cpid = PaySdkConfig.instance.getCpidValue();
		String gameid = PaySdkConfig.instance.getGameIdValue();
		String redirectUri = JodoConfig.getBuoyBbsUrl(context);
		// redirectUri starts as the raw URL, so if UTF-8 encoding throws, the unencoded URL is
		// sent as the redirect.
		try
		{
			redirectUri = URLEncoder.encode(JodoConfig.getBuoyBbsUrl(context),
					"UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		String url = "https://account.paysdk.example/web/mloginAction?cpid=" + cpid
				+ "&gameid=" + gameid + "&redirect=" + redirectUri;
		JodoWebviewActivity.openWebPage(context, url,
				3993, true, null);
	}
}
