/*
 * Buoy item that appears when JodoConfig enables the BBS entry. On click it opens the configured
 * BBS URL in JodoWebviewActivity, wrapped in a login-redirect address built from the cpid and
 * gameid values.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.content.Context;
import android.view.View;

import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.config.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ItemBbs extends BaseBuoyItem {
    boolean canShow = false;

    /**
     * Package-private, so only code in this package can create it.
     */
    ItemBbs(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        canShow = JodoConfig.getBuoyBbsEnabled(mcContext);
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
        String CPID = a.a(mcContext).c();
        String game_id = a.a(mcContext).e();
        String url = JodoConfig.getBuoyBbsUrl(mcContext);
        String mloginAction = "https://account.gamesdk.example/web/mloginAction?cpid=" + CPID + "&gameid=" + game_id + "&redirect=";
        try {
            // The redirect target must travel as one query value, so for example a/b?c=1 becomes
            // a%2Fb%3Fc%3D1; if encoding fails, the raw URL read above is appended instead.
            url = URLEncoder.encode(JodoConfig.getBuoyBbsUrl(mcContext), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mloginAction = mloginAction + url;
        JodoWebviewActivity.a(mcContext, mloginAction, 3993, true, null);
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        if (canShow) {
            // baseView is non-null here when called through initView, which throws otherwise.
            baseView.setVisibility(View.VISIBLE);
        } else {
            baseView.setVisibility(View.GONE);
        }
    }
}
