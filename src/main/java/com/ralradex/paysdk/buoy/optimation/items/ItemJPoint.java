/*
 * Buoy item shown whenever a JPoint URL is configured. A click passes that same value to s.c. On a
 * null result it posts p.a with the value and the com.android.vending name through y.b; otherwise
 * it starts the intent that l.a builds from the value.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ralradex.common.a.l;
import com.ralradex.common.a.p;
import com.ralradex.common.a.s;
import com.ralradex.common.a.y;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;

public class ItemJPoint extends BaseBuoyItem {
    boolean canShow = false;

    public ItemJPoint(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        // A blank value hides the item.
        canShow = !StringUtil.isBlank(JodoConfig.getBuoyJpointUrl(mcContext));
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

        final String jpointWebUrl = JodoConfig.getBuoyJpointUrl(mcContext);
        final String pkgName = "com.android.vending";
        PackageInfo packageInfo = s.c(mcContext, jpointWebUrl);
        if (packageInfo == null) {
            LogUtil.d("BuoyView.573");
            // The Runnable captures jpointWebUrl, pkgName and mcContext, which is why they are
            // final.
            y.b(new Runnable() {
                @Override
                public void run() {
                    p.a(mcContext, jpointWebUrl, pkgName, false);
                }

            });
            LogUtil.d("BuoyView.583");
        } else {
            Intent jpointIntent = l.a(mcContext, jpointWebUrl);
            // A null intent from l.a means the click does nothing more.
            if (jpointIntent != null) {
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                jpointIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context applicationContext = mcContext.getApplicationContext();
                applicationContext.startActivity(jpointIntent);
            }
        }
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        // Relies on baseView being set by initView.
        if (canShow) {
            baseView.setVisibility(View.VISIBLE);
        } else {
            baseView.setVisibility(View.GONE);
        }
    }
}
