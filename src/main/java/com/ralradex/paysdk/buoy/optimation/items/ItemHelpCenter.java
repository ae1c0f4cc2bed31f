/*
 * Buoy item shown when JodoConfig.getIsOpenHelpCenter is true. It has no red dot, and a click
 * calls d.a().e() and then opens CustomerServiceActivity.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.CustomerServiceActivity;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;

public class ItemHelpCenter extends BaseBuoyItem {
    boolean canShow = false;

    public ItemHelpCenter(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public boolean hasRedPoint() {
        return false;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        canShow = JodoConfig.getIsOpenHelpCenter(mcContext);
    }

    @Override
    protected void afterInitView(Context mcContext, View v) {

    }

    @Override
    public void onItemClick(final Context mcContext) {

        d.a().e();
        // Mode 1 is passed here, whereas ItemFbFans passes 3 when its debug setting is on; both
        // pass empty strings as the last two arguments.
        CustomerServiceActivity.a(mcContext, 1, "", "");
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        // baseView is set by initView before this is first called.
        if (canShow) {
            baseView.setVisibility(View.VISIBLE);
        } else {
            baseView.setVisibility(View.GONE);
        }
    }
}
