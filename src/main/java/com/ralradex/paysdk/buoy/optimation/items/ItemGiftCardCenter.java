/*
 * Buoy item shown when JodoConfig enables the gift card center, with no red dot. A click opens a
 * gift center page in JodoWebviewActivity, passing the cpid, the gameid and the app package name
 * as query values.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.a;

public class ItemGiftCardCenter extends BaseBuoyItem {
    boolean canShow = false;

    public ItemGiftCardCenter(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        canShow = JodoConfig.getBuoyGiftcardcenterEnabled(mcContext);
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
        // The values are appended unencoded; for the package com.example.game the URL ends in
        // &pn=com.example.game.
        String giftCenterUrl = "https://giftcenter.gamesdk.example/?cpid=" + a.a(mcContext).c() + "&gameid=" + a.a(mcContext).e() + "&pn=" + mcContext.getPackageName();

        JodoWebviewActivity.a(mcContext, giftCenterUrl, 3993, true, null);
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        // Relies on baseView being set by initView, which throws if the view is missing.
        if (canShow) {
            baseView.setVisibility(View.VISIBLE);
        } else {
            baseView.setVisibility(View.GONE);
        }
    }
}
