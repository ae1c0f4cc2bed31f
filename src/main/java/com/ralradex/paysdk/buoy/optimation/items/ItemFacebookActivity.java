/*
 * Buoy item for a Facebook activity entry, shown when JodoConfig.isFBActivityOpen is true and
 * marked with a red dot until its first click. The clicked flag lives in the
 * fb_activity_preference file, so once it is set the dot stays gone across launches.
 * initConfiguration reads both flags, afterInitView builds the dot only while the item is
 * unclicked, and onItemClick stores the flag before calling a.a with the activity.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jauker.widget.BadgeView;
import com.ralradex.common.a.w;
import com.ralradex.facebookActivity.a;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.f_2;

public class ItemFacebookActivity extends BaseBuoyItem {

    static final String PREF = "fb_activity_preference";
    static final String KEY_STATE = "fb_activity_showed";

    boolean canShow = false;
    boolean hasShowed = false;

    BadgeView redPointOnFBActivity;

    String TAG = "ItemFacebookActivity";

    public ItemFacebookActivity(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        canShow = JodoConfig.isFBActivityOpen(mcContext);
        SharedPreferences mPref = mcContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        hasShowed = mPref.getBoolean(KEY_STATE, false);
        Log.e(TAG, "canShow=" + canShow);
    }

    @Override
    protected void afterInitView(Context mcContext, View v) {
        // Once the item has been clicked the badge is never created, so later code checks
        // redPointOnFBActivity for null.
        if (!hasShowed) {
            // Reused when initView runs again on the same instance.
            if (redPointOnFBActivity == null) {
                redPointOnFBActivity = new BadgeView(mcContext);
            }
            redPointOnFBActivity.setTargetView(baseView);
            redPointOnFBActivity.setBackground(50, Color.parseColor("#FF0000"));
            // Empty text leaves a plain dot with no number.
            redPointOnFBActivity.setText("");
            redPointOnFBActivity.setTextSize(7f);
            redPointOnFBActivity.setPadding(0, 0, 0, 0);
            redPointOnFBActivity.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            redPointOnFBActivity.setWidth(f_2.a(mcContext, w.a(mcContext, "dimen", "jodoplay_buoy_redpoint_size_detail_gm")));
            redPointOnFBActivity.setHeight(f_2.a(mcContext, w.a(mcContext, "dimen", "jodoplay_buoy_redpoint_size_detail_gm")));
            // hasShowed is always false inside this branch, so canShow alone decides the dot's
            // visibility.
            if (canShow && !hasShowed) {
                redPointOnFBActivity.setVisibility(View.VISIBLE);
            } else {
                redPointOnFBActivity.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean hasRedPoint() {
        // The non-short-circuit & gives the same result as && here: a dot only when the item is
        // enabled and not yet clicked.
        return canShow & !hasShowed;
    }

    @Override
    public void onItemClick(Context mcContext) {
        d.a().e();
        if (redPointOnFBActivity != null) {
            redPointOnFBActivity.setVisibility(View.GONE);
        }
        if (!hasShowed) {
            SharedPreferences mPref = mcContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = mPref.edit();
            spEditor.putBoolean(KEY_STATE, true);
            // commit writes the flag synchronously, so it is stored before the activity is opened.
            spEditor.commit();
            hasShowed = true;
        }
        d.a().f();
        // With a non-Activity context nothing is opened, and only the updates above take effect.
        if (mcContext instanceof Activity) {
            a.a(mcContext).a((Activity) mcContext);
        }
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        if (baseView != null) {
            View v;
            // When the item sits in a FrameLayout, that parent is toggled instead, so everything
            // in it is hidden along with the item.
            if (baseView.getParent() instanceof FrameLayout) {
                v = (View) baseView.getParent();
            } else {
                v = baseView;
            }
            if (canShow) {
                v.setVisibility(View.VISIBLE);
                if (redPointOnFBActivity != null && !hasShowed) {
                    redPointOnFBActivity.setVisibility(View.VISIBLE);
                }
            } else {
                v.setVisibility(View.GONE);
                if (redPointOnFBActivity != null) {
                    redPointOnFBActivity.setVisibility(View.GONE);
                }
            }
        }
    }
}
