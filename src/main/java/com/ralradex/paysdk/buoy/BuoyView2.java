/*
 * Keeps the floating control view and its detail window in an activity's window manager, with
 * static helpers that take the instance as a parameter. Touches on the control go to
 * touchListener, which reads and writes this object's fields, and a device flip seen in
 * onSensorChanged removes or restores the control. Red point counts live in the buoy_red_point
 * preferences. refreshRedPoints puts the live chat count on its badge and shows the control badge
 * while any count is non-zero. attachActivity rebinds the context and window manager and
 * reattaches the views.
 */
package com.ralradex.paysdk.buoy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jauker.widget.BadgeView;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.view.BorderHorizontalScrollView;
import com.ralradex.paysdk.view.BorderScrollListener;

import java.util.Iterator;
import java.util.Map;

public final class BuoyView2 implements SensorEventListener, BorderScrollListener
{
    private static BuoyView2 instance = null;
    private static boolean initialized = false;
    public static boolean enabled = false;
    private static WindowManager.LayoutParams sharedParams = null;
    /**
     * Set when the user hides the control by dropping it on the hide area or by a flip.
     */
    boolean ctrlHidden;
    /**
     * True only while ctrlView is added: set after a successful addView and cleared on every
     * removal attempt.
     */
    private boolean ctrlAdded;
    /**
     * Detail state last requested by taps, used to reopen the detail window when a flip restores
     * the control.
     */
    boolean detailShowing;
    BuoyTouchListener2 touchListener;
    View ctrlView;
    private WindowManager windowManager;
    /**
     * Time of the last reading above 7 on values[2]; shakePending stays set until a reading below
     * -7 completes the flip.
     */
    private long lastShakeTime;
    private boolean shakePending;
    
	WindowManager.LayoutParams ctrlViewParams;
	Context context;
    View detailView;
    BorderHorizontalScrollView horizontalScrollView;
    HideTipsView hideTips;
    SharedPreferences prefs;
    LinearLayout detailContainer;
    /**
     * In-memory flag behind isTipsHided; setTipsHided also stores it in prefs.
     */
    boolean tipsHided;
    BadgeView ctrlBadge;
    BadgeView liveChatBadge;

    /**
     * Builds overlay window params placed at (x, y) from the top-left corner. The flags make it
     * not focusable, so key input stays with the activity below. A width or height below -2 keeps
     * the default; -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
     */
    static WindowManager.LayoutParams createLayoutParams(int x, int y, int width, int height)
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION windows belong to an activity window, which is why attachActivity takes
        // the window manager from the activity.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = x;
        params.y = y;
        if(width >= -2) {
            params.width = width;
        }

        if(height >= -2) {
            params.height = height;
        }

        // Transparent parts of the view show what is underneath.
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public static void attachActivity(Activity activity)
    {
        // Does nothing before an instance exists. Otherwise the control is removed and added again
        // through the new window manager, and a showing detail window is reopened, so the views
        // follow the new activity; nothing happens if the control was not added.
        if(BuoyView2.instance != null) {
            BuoyView2.instance.context = activity;
            BuoyView2.instance.windowManager = activity.getWindowManager();
            BuoyView2.hideViews(BuoyView2.instance, true);
        }
    }

    public static void clearRedPoint(Context context, String type)
    {
        // commit writes synchronously, so a refreshRedPoints called right after sees the zero.
        SharedPreferences.Editor editor = context.getSharedPreferences("buoy_red_point", Context.MODE_PRIVATE).edit();
        editor.putInt(type, 0);
        editor.commit();
    }

    /**
     * Walks every stored count. Example: live_chat 3 and another key 0 give the live chat badge
     * text 3 and a visible control badge; with no entries, or all of them zero, the control badge
     * is hidden.
     */
    static void refreshRedPoints(BuoyView2 buoyView)
    {
        boolean foundNonZero = false;
        Iterator iter = buoyView.context.getSharedPreferences("buoy_red_point", Context.MODE_PRIVATE).getAll().entrySet()
            .iterator();
        while(iter.hasNext()) {
            Object entry = iter.next();
            // Values go through String.valueOf before parsing, so counts stored as ints or as
            // numeric strings both work; any other value makes parseInt throw.
            int count = Integer.parseInt(String.valueOf(((Map.Entry) entry).getValue()));
            if(count != 0) {
                foundNonZero = true;
            }

            String key = (String) ((Map.Entry) entry).getKey();
            BadgeView badge = null;
            // Only the live_chat key has a badge; other keys only affect the control badge.
            if("live_chat".equals(key)) {
                badge = buoyView.liveChatBadge;
            }

            if(badge != null) {
                if(count == 0) {
                    badge.setVisibility(View.GONE);
                }
                else {
                    badge.setText(String.valueOf(count));
                    badge.setVisibility(View.VISIBLE);
                }
            }
        }

        if(buoyView.ctrlBadge != null) {
            if(!foundNonZero) {
                buoyView.ctrlBadge.setVisibility(View.GONE);
            }
            else {
                buoyView.ctrlBadge.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addCtrlView()
    {
        try {
            // If addView throws, ctrlAdded stays false and the failure is logged.
            this.windowManager.addView(this.ctrlView, this.ctrlViewParams);
            this.ctrlAdded = true;
        }
        catch(Exception e) {
            LogUtil.d("Failed To Add mCtrlView");
        }
    }

    // Removes the control view; with add set it is put back and an open detail window is shown again.
    static void hideViews(BuoyView2 buoyView, boolean add)
    {
        // Does nothing unless the control is currently added.
        if(buoyView.ctrlAdded) {
            try {
                buoyView.windowManager.removeViewImmediate(buoyView.ctrlView);
            }
            catch(Exception e) {
                LogUtil.d("Failed To Remove mCtrlView");
            }
            finally {
                // Cleared even if removal throws, so addCtrlView below and later calls see the
                // control as gone.
                buoyView.ctrlAdded = false;
            }

            if(add) {
                buoyView.addCtrlView();
            }

            // The detail window goes with the control; with add it is placed again beside the
            // re-added control.
            if(buoyView.touchListener.detailShowing) {
                buoyView.touchListener.hideDetail();
                if(add) {
                    buoyView.touchListener.showDetail();
                }
            }
        }
    }

    static void setTipsHided(BuoyView2 buoyView)
    {
        // apply writes the preference in the background.
        buoyView.tipsHided = true;
        buoyView.prefs.edit().putBoolean("BuoyViewHidedTipsDialogHided", true).apply();
    }

    /**
     * Attaches a red badge to the live chat button and does nothing until the detail view exists.
     * The badge is created once and reused, sits top-right and starts hidden.
     */
    static void setupLiveChatBadge(BuoyView2 buoyView)
    {
        BadgeView badgeView;
        if(buoyView.detailView != null) {
            if(buoyView.liveChatBadge == null) {
                buoyView.liveChatBadge = new BadgeView(buoyView.context);
            }

            buoyView.liveChatBadge.setTargetView(buoyView.detailView.findViewById(ResourceUtil.getIdentifier(buoyView.context, "id", "jodoplay_buoy_detail_window_livechat")));
            badgeView = buoyView.liveChatBadge;
            badgeView.setBackground(50, Color.parseColor("#FF0000"));
            badgeView.setTextSize(7f);
            badgeView.setPadding(0, 0, 0, 0);
            badgeView.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            badgeView.setWidth(ResourceViewUtil.getDimenPixelSize(buoyView.context, ResourceUtil.getIdentifier(buoyView.context, "dimen", "jodoplay_buoy_redpoint_size_detail_gm")));
            badgeView.setHeight(ResourceViewUtil.getDimenPixelSize(buoyView.context, ResourceUtil.getIdentifier(buoyView.context, "dimen", "jodoplay_buoy_redpoint_size_detail_gm")));
            badgeView.setVisibility(View.GONE);
        }
    }

    public final boolean isTipsHided() {
        return this.tipsHided;
    }

    // Flipping the device (z axis up, then down) toggles the control view.
    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        long now = System.currentTimeMillis();
        if(event.values[2] > 7f) {
            this.lastShakeTime = now;
            this.shakePending = true;
        }

        // Example: a reading of 8 at 0 ms followed by -8 at 250 ms toggles the control; -8 at 150
        // ms is ignored and the flip stays pending.
        if(now - this.lastShakeTime > 200L && event.values[2] < -7f) {
            if(this.shakePending) {
                // An added control is hidden; otherwise it is added back, and the detail window
                // reopens if it was last requested open.
                if(this.ctrlAdded) {
                    this.ctrlHidden = true;
                    BuoyView2.hideViews(this, false);
                }
                else {
                    this.ctrlHidden = false;
                    if(!this.ctrlHidden) {
                        if(!this.ctrlAdded) {
                            this.addCtrlView();
                            if(this.detailShowing) {
                                this.touchListener.showDetail();
                            }
                        }
                    }
                }

                this.shakePending = false;
            }
        }
    }


}
