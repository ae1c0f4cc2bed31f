/*
 * Closes the detail window, then takes one of three routes. A non-empty injectfblikeobj debug
 * setting opens the customer service screen. Otherwise the configured fans URL opens in the in-app
 * web page when the package checked here is not installed, or is wrapped in a deep link for the
 * installed app.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.helper.PackageUtil;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.config.JodoConfig;

final class FacebookFansClickListener2 implements View.OnClickListener
{
	final BuoyTouchListener2 owner;
	final Context context;

    FacebookFansClickListener2(BuoyTouchListener2 owner, Context context)
    {
        super();
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onClick(View view)
    {
        // Closing first keeps the detail window from staying above the screen that opens next.
        this.owner.buoyView.touchListener.hideDetail();
        if(!TextUtils.isEmpty(JodoDebugConfig.getDebugConfig(this.context,"injectfblikeobj", null)))
        {
            CustomerServiceActivity.start(this.context, 3, "", "");
            return;
        }
        else {
            // A null package info means the app is not installed.
            PackageInfo pktInfo = PackageUtil.getPackageInfo(this.context, "com.facebook.katana");
            String url = JodoConfig.getBuoyFacebookFansUrl(this.context);
            if(pktInfo == null) {
                JodoWebviewActivity.openWebPage(this.context, url, 3993, true, null);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
            // Needed because the context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
    }
}
