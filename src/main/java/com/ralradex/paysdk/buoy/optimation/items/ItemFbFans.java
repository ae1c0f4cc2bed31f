/*
 * Buoy item shown whenever a Facebook fans page URL is configured. A click opens
 * CustomerServiceActivity in mode 3 when the injectfblikeobj debug setting is non-empty. Otherwise
 * it opens the page either in the Facebook app or in JodoWebviewActivity, depending on whether s.c
 * returns package info.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralradex.common.JodoDebugConfig;
import com.ralradex.common.a.s;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;

public class ItemFbFans extends BaseBuoyItem {
    boolean canShow = false;

    public ItemFbFans(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        // A blank URL hides the item.
        canShow = !StringUtil.isBlank(JodoConfig.getBuoyFacebookFansUrl(mcContext));
    }

    @Override
    protected void afterInitView(Context mcContext, View v) {

    }

    @Override
    public boolean hasRedPoint() {
        return false;
    }

    @Override
    public void onItemClick(final Context mcContext) {
        d.a().e();
        // Any non-empty debug value switches the click to the customer service screen.
        if (!TextUtils.isEmpty(JodoDebugConfig.getDebugConfig(mcContext, "injectfblikeobj", null))) {
            CustomerServiceActivity.a(mcContext, 3, "", "");
        } else {
            // open the fans page in the Facebook app when installed, otherwise in a webview
            PackageInfo packageInfo = s.c(mcContext, "com.facebook.katana");
            String pageLikeUrl = JodoConfig.getBuoyFacebookFansUrl(mcContext);
            if (packageInfo == null) {
                JodoWebviewActivity.a(mcContext, pageLikeUrl, 3993, true, null);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + pageLikeUrl));
                // NEW_TASK is needed because mcContext may not be an Activity, and starting an
                // activity from any other kind of context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mcContext.startActivity(intent);
            }
        }
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        // Relies on baseView having been set by initView.
        if (canShow) {
            baseView.setVisibility(View.VISIBLE);
        } else {
            baseView.setVisibility(View.GONE);
        }
    }
}
