/*
 * Buoy item for live chat, shown when JodoConfig.isLiveChatOpen is true and carrying a numeric
 * badge. The count is kept both in livechatCount and in the livechat_preference file, so it
 * survives restarts, and setLiveChatRP is the only method that stores it. The static helpers find
 * the registered item by its resource name through d.a().a and then raise or set the count. A
 * click resets the count to zero before opening chat in a dialog or in JodoWebviewActivity.
 */
package com.ralradex.paysdk.buoy.optimation.items;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jauker.widget.BadgeView;
import com.ralradex.common.a.w;
import com.ralradex.paysdk.JodoWebviewActivity;
import com.ralradex.paysdk.buoy.optimation.BaseBuoyItem;
import com.ralradex.paysdk.buoy.optimation.d;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.d_2;
import com.ralradex.paysdk.f_2;

public class ItemLiveChat extends BaseBuoyItem {
    static final String PREF = "livechat_preference";
    static final String KEY_NUM = "livechat_num";
    boolean canShow = false;
    /**
     * Loaded from preferences in initConfiguration and written back in setLiveChatRP.
     */
    int livechatCount = 0;
    BadgeView redPointOnLiveChat;

    public ItemLiveChat(String id) {
        super(id);
    }

    @Override
    public boolean canShow() {
        return canShow;
    }

    @Override
    public void initConfiguration(Context mcContext) {
        canShow = JodoConfig.isLiveChatOpen(mcContext);
        SharedPreferences mPref = mcContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        livechatCount = mPref.getInt(KEY_NUM, 0);
    }

    @Override
    protected void afterInitView(Context mcContext, View v) {
        // The badge is built only when chat is enabled at initView. refreshConfig does not call
        // afterInitView, so enabling chat later leaves the badge null, and the count then shows
        // only through hasRedPoint.
        if (canShow) {
            if (redPointOnLiveChat == null) {
                redPointOnLiveChat = new BadgeView(mcContext);
                redPointOnLiveChat.setTargetView(baseView);
                redPointOnLiveChat.setBackground(50, Color.parseColor("#FF0000"));
                redPointOnLiveChat.setTextSize(7f);
                redPointOnLiveChat.setPadding(0, 0, 0, 0);
                redPointOnLiveChat.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
                redPointOnLiveChat.setWidth(f_2.a(mcContext, w.a(mcContext, "dimen", "jodoplay_buoy_redpoint_size_detail_gm")));
                redPointOnLiveChat.setHeight(f_2.a(mcContext, w.a(mcContext, "dimen", "jodoplay_buoy_redpoint_size_detail_gm")));
                // The text is set even for zero; the visibility check below hides the badge in
                // that case.
                redPointOnLiveChat.setText(String.valueOf(livechatCount));
                if (livechatCount > 0) {
                    redPointOnLiveChat.setVisibility(View.VISIBLE);
                } else {
                    redPointOnLiveChat.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean hasRedPoint() {
        // This ignores canShow, so a stored count reports a dot even while chat is disabled.
        return livechatCount > 0;
    }

    @Override
    public void onItemClick(Context mcContext) {
        // Resetting first zeroes both the stored count and the badge before chat opens.
        setLiveChatRP(mcContext, 0);
        d.a().e();
        d.a().f();
        if (JodoConfig.isLivechat_show_in_dialog(mcContext)) {
            d_2.a(mcContext);
        } else {
            JodoWebviewActivity.a(mcContext);
        }
    }

    @Override
    public void setShowState(Context mcContext, boolean canShow) {
        if (baseView != null) {
            View v;
            // When the item sits in a FrameLayout, that parent is toggled so everything inside it
            // hides with the item.
            if (baseView.getParent() instanceof FrameLayout) {
                v = (View) baseView.getParent();
            } else {
                v = baseView;
            }
            if (canShow) {
                v.setVisibility(View.VISIBLE);
                // Showing the item brings the badge back only for a positive count.
                if (redPointOnLiveChat != null && livechatCount > 0) {
                    redPointOnLiveChat.setVisibility(View.VISIBLE);
                }
            } else {
                v.setVisibility(View.GONE);
                if (redPointOnLiveChat != null) {
                    redPointOnLiveChat.setVisibility(View.GONE);
                }
            }
        }
    }

    public void addLiveChatCount(Context mcContext) {
        // For example, a stored count of 2 becomes 3, which is persisted and shown as 3.
        livechatCount++;
        setLiveChatRP(mcContext, livechatCount);
    }

    public void setLiveChatRP(Context mcContext, int lc) {
        livechatCount = lc;
        SharedPreferences mPref = mcContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = mPref.edit();
        spEditor.putInt(KEY_NUM, lc);
        spEditor.commit();
        if (redPointOnLiveChat != null) {
            // Zero hides the badge; any other value, including a negative one, is shown as its
            // number.
            if (lc != 0) {
                redPointOnLiveChat.setText(String.valueOf(lc));
                redPointOnLiveChat.setVisibility(View.VISIBLE);
            } else {
                redPointOnLiveChat.setVisibility(View.GONE);
            }
        }
        d.a().f();
    }

    /**
     * Add 1 live chat count to buoy, and show buoy with live chat count
     */
    public static void addShowRedPointCountAndRender(Context mcContext) {
        // The name must match the id the item was registered with; if no item is found, the call
        // changes nothing, not even the stored count.
        BaseBuoyItem chatItem = d.a().a("jodoplay_buoy_detail_window_livechat");
        if (chatItem != null) {
            ((ItemLiveChat) chatItem).addLiveChatCount(mcContext);
        }
    }

    /**
     * Update the number of live chat in buoy
     *
     * @param param the number which to be updated
     **/
    public static void setLiveChatReadPointNum(Context mcContext, int param) {
        // Same lookup as above; with no registered item the new count is not stored.
        BaseBuoyItem chatItem = d.a().a("jodoplay_buoy_detail_window_livechat");
        if (chatItem != null) {
            ((ItemLiveChat) chatItem).setLiveChatRP(mcContext, param);
        }
    }
}
