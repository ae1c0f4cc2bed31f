/*
 * Drives the floating control view from touches and owns the detail window shown beside it.
 * onTouch records the down point and the control's layout params. While dragging it moves the
 * control and shows a hide area overlay. On release it either toggles the detail window or, when
 * the hide area is selected, hides the control. showDetail builds the detail window on first use
 * and passes placement to addDetailToContainer, which picks a side by which half of the screen the
 * control is in and may shift the control to fit; hideDetail removes the window. State is shared
 * with the BuoyView2 instance in buoyView, whose fields the click listeners also reach through
 * this object.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.helper.ScreenUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.core.CallbackRegistry;
import com.ralradex.paysdk.view.BorderHorizontalScrollView;

/**
 * Touch handler of the floating control view. A tap toggles the detail window; a drag moves the
 * view. Releasing while the hide area reports a selection hides the control.
 */
final class BuoyTouchListener2 implements View.OnTouchListener
{
    /**
     * Set by addDetailToContainer: true when the detail window was placed to the left of the
     * control.
     */
    boolean detailOnLeft;
    TransitionDrawable background;
    /**
     * Touch point of the last down, in the control view's own coordinates as MotionEvent.getX and
     * getY give them.
     */
    float downX;
    float downY;
    /**
     * True from the first move past the threshold until release; a release without it counts as a
     * tap.
     */
    boolean dragging;
    /**
     * Whether the detail window is actually in the window manager, while BuoyView2.detailShowing
     * holds the state that taps last asked for.
     */
    boolean detailShowing;
    BuoyView2 buoyView;
    /**
     * Time of the last applied move, so moves are applied at most about every 20 ms.
     */
    long lastMoveTime;
    WindowManager windowManager;
    /**
     * Same object as buoyView.ctrlViewParams once a down has been seen, so changing its x or y and
     * calling updateViewLayout moves the control.
     */
    private WindowManager.LayoutParams ctrlParams;
    private WindowManager.LayoutParams hideTipsParams;
    /**
     * Tips dialog built on the first hide and reused; HideTipsClickListener2 removes it from the
     * window manager.
     */
    View hideTipsDialog;
    /**
     * Screen width and height captured at each down.
     */
    private int[] screenSize;

    // Position of the control view with its x kept inside the screen.
    private int[] computePosition(int screenWidth, int ctrlWidth)
    {
        int rightBound = screenWidth - ctrlWidth;
        int[] position = new int[2];
        position[0] = this.buoyView.ctrlViewParams.x;
        // Example: screen 1080 and control 120 give a bound of 960, so x 1000 becomes 960 and x
        // -30 becomes 0; y is returned unchanged.
        if(position[0] > rightBound) {
            position[0] = rightBound;
        }
        else if(position[0] < 0) {
            position[0] = 0;
        }

        position[1] = this.buoyView.ctrlViewParams.y;
        return position;
    }

    /**
     * Toggles the detail window and records the new state in buoyView.detailShowing, which
     * BuoyView2 uses to reopen the window when a flip shows the control again.
     */
    private void reverseDetailViewShowing()
    {
        LogUtil.d("reverseDetailViewShowed Before: " + detailShowing);
        if (detailShowing)
        {
            this.hideDetail();
            this.buoyView.detailShowing = false;
        }
        else
        {
            this.showDetail();
            this.buoyView.detailShowing = true;
        }
        LogUtil.d("reverseDetailViewShowed After: " + detailShowing);
    }

    /**
     * Adds the detail window beside the control, first moving the control inward when the window
     * would not fit on its side.
     */
    private void addDetailToContainer()
    {
        LogUtil.d("OnCtrlViewTouchListener.addToContainer 1");
        int screenWidth = ScreenUtil.getScreenWidth(this.buoyView.context);
        int ctrlWidth = this.buoyView.ctrlView.getWidth();
        int ctrlHeight = this.buoyView.ctrlView.getHeight();
        int[] ctrlPos = this.computePosition(screenWidth, ctrlWidth);
        LogUtil.d("OnCtrlViewTouchListener.addToContainer 2");
        // A detailView without a parent gets a freshly inflated container; after hideDetail the
        // view is still inside its old container, which is reused.
        if(this.buoyView.detailView.getParent() == null) {
            LogUtil.d("OnCtrlViewTouchListener.addToContainer 21");
            this.buoyView.detailContainer = ((LinearLayout) ResourceViewUtil.inflateView(this.buoyView.context,
                    ResourceUtil.getIdentifier(this.buoyView.context, "layout", "jodoplay_buoy_detail_window_container"),
                    null));
            this.buoyView.detailContainer.addView(this.buoyView.detailView);
        }
        else {
            this.buoyView.detailContainer = ((LinearLayout) this.buoyView.detailView.getParent());
        }

        LogUtil.d("OnCtrlViewTouchListener.addToContainer 3");
        // measure(0, 0) passes an UNSPECIFIED spec, so the measured size is the container's
        // natural wrap-content size, available before it is ever laid out.
        this.buoyView.detailContainer.measure(0, 0);
        int detailWidth = this.buoyView.detailContainer.getMeasuredWidth();
        // Offset that centres the container vertically on the control, e.g. a container 300 high
        // and a control 120 high give 90, so the container starts 90 above the control.
        int marginVer = (this.buoyView.detailContainer.getMeasuredHeight() - ctrlHeight) / 2;
        // The window is never wider than the room beside a control sitting at a screen edge.
        if(detailWidth > screenWidth - ctrlWidth) {
            detailWidth = screenWidth - ctrlWidth;
        }

        WindowManager.LayoutParams containerParams;
        LogUtil.d("OnCtrlViewTouchListener.addToContainer 4");
        // A control centre in the right half puts the window on the left. Example, screen 1080 and
        // control 120: the threshold is 480; at x 900 with width 600 the window starts at 300,
        // while at x 500 the control is pushed to 600 so the window starts at 0.
        if(ctrlPos[0] > screenWidth / 2 - ctrlWidth / 2) {
            LogUtil.d("OnCtrlViewTouchListener.addToContainer 41");
            if(detailWidth > ctrlPos[0]) {
                this.ctrlParams.x += detailWidth - ctrlPos[0];
                this.windowManager.updateViewLayout(this.buoyView.ctrlView, this.ctrlParams);
            }

            // Re-read after the shift, as ctrlParams and ctrlViewParams are the same object.
            ctrlPos = this.computePosition(screenWidth, ctrlWidth);
            containerParams = BuoyView2.createLayoutParams(ctrlPos[0] - detailWidth, ctrlPos[1] - marginVer, detailWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            this.detailOnLeft = true;
        }
        else {
            LogUtil.d("OnCtrlViewTouchListener.addToContainer 41");
            // Not enough room on the right, so the control is pulled left by the shortfall.
            // Example, screen 1080, control 120, x 400, width 600: room is 560, so x becomes 360
            // and the window starts at 480.
            if(detailWidth > screenWidth - (ctrlPos[0] + ctrlWidth)) {
                this.ctrlParams.x -= detailWidth - (screenWidth - (ctrlPos[0] + ctrlWidth));
                this.windowManager.updateViewLayout(this.buoyView.ctrlView, this.ctrlParams);
            }

            ctrlPos = this.computePosition(screenWidth, ctrlWidth);
            containerParams = BuoyView2.createLayoutParams(ctrlPos[0] + ctrlWidth, ctrlPos[1] - marginVer, detailWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            this.detailOnLeft = false;
        }

        LogUtil.d("OnCtrlViewTouchListener.addToContainer 5");
        this.buoyView.detailContainer.setVisibility(View.VISIBLE);
        // A failed add is only logged, and detailShowing is still set to true below.
        try {
            this.windowManager.addView(this.buoyView.detailContainer, containerParams);
        }
        catch(Exception e) {
            LogUtil.d(e.getMessage());
        }

        // Badge setup and counts are applied each time the window opens, so a cleared red point
        // shows as hidden on the next opening.
        BuoyView2.setupLiveChatBadge(this.buoyView);
        LogUtil.d("OnCtrlViewTouchListener.addToContainer 6");
        BuoyView2.refreshRedPoints(this.buoyView);
        this.detailShowing = true;
    }

    /**
     * Does nothing while the window is showing. The first call inflates the detail layout, hides
     * the buttons that configuration turns off, wires each button to its click listener and then
     * places the window; later calls only place the existing window again.
     */
    public final void showDetail()
    {
    	if (!this.detailShowing)
    	{
    		if (this.buoyView.detailView != null)
    		{
    			this.addDetailToContainer();
    		}
    		else
    		{
		    	LogUtil.d("OnCtrlViewTouchListener.showDetailView 1");
		    	this.buoyView.detailView = ResourceViewUtil.inflateView(this.buoyView.context, ResourceUtil.getIdentifier(this.buoyView.context, "layout", "jodoplay_buoy_detail_window"), null);
		    	this.buoyView.detailView.setBackgroundColor(Color.TRANSPARENT);
		    	if (this.buoyView.horizontalScrollView == null) {
		    		this.buoyView.horizontalScrollView = ((BorderHorizontalScrollView) this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_horiscrollview")));
		    	}
		    	this.buoyView.horizontalScrollView.setBorderScrollListener(this.buoyView);
		    	// Disabled entries are set to GONE, yet they still receive listeners below, since
		    	// findViewById finds views of any visibility.
		    	if(!JodoConfig.getBuoyGiftcardcenterEnabled(this.buoyView.context)) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_giftcardcenter")).setVisibility(View.GONE);
		    	}

		    	if(!JodoConfig.getBuoyBbsEnabled(this.buoyView.context)) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_bbs")).setVisibility(View.GONE);
		    	}

		    	if(!JodoConfig.getBuoyWebpayEnabled(this.buoyView.context)) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_webpay")).setVisibility(View.GONE);
		    	}

		    	if(StringUtil.isBlank(JodoConfig.getBuoyFacebookFansUrl(this.buoyView.context))) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_fb_fans")).setVisibility(View.GONE);
		    	}

		    	if(StringUtil.isBlank(JodoConfig.getBuoyJpointUrl(this.buoyView.context))) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_jpoint")).setVisibility(View.GONE);
		    	}

		    	if(!JodoConfig.getEnableannouncepage(this.buoyView.context)) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_sys_notice")).setVisibility(View.GONE);
		    	}

		    	if(!JodoConfig.getIsOpenHelpCenter(this.buoyView.context)) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_helpcenter")).setVisibility(View.GONE);
		    	}

		    	if(!JodoConfig.isLiveChatOpen(this.buoyView.context)) {
		    		this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_livechat")).setVisibility(View.GONE);
		    	}

		    	// Ids and listeners use the application context from CallbackRegistry, while the
		    	// layout was inflated with buoyView.context.
		    	Context appContext = CallbackRegistry.appContext;
		    	LogUtil.d("OnCtrlViewTouchListener.setDetailBtnsListener 1");
		    	UserCenterClickListener2 userCenter = new UserCenterClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_usercenter"))
		    					.setOnClickListener(userCenter);
		    	GiftCardClickListener2 giftCard = new GiftCardClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_giftcardcenter"))
		    					.setOnClickListener(giftCard);
		    	WebpayClickListener2 webPay = new WebpayClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_webpay"))
		    					.setOnClickListener(webPay);
		    	FacebookFansClickListener2 facebookFans = new FacebookFansClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_fb_fans"))
		    					.setOnClickListener(facebookFans);
		    	JpointClickListener2 jpoint = new JpointClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_jpoint"))
		    					.setOnClickListener(jpoint);
		    	SysNoticeClickListener2 sysNotice = new SysNoticeClickListener2(this);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_sys_notice"))
		    					.setOnClickListener(sysNotice);
		    	BbsClickListener2 bbs = new BbsClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_bbs"))
		    					.setOnClickListener(bbs);
		    	CustomerServiceClickListener2 helpCenter = new CustomerServiceClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_helpcenter"))
		    					.setOnClickListener(helpCenter);
		    	LiveChatClickListener2 liveChat = new LiveChatClickListener2(this, appContext);
		    	this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(appContext, "id", "jodoplay_buoy_detail_window_livechat"))
		    					.setOnClickListener(liveChat);
		    	LogUtil.d("OnCtrlViewTouchListener.setDetailBtnsListener 1");
		    	this.addDetailToContainer();
		    	LogUtil.d("OnCtrlViewTouchListener.showDetailView 2");
    		}
    	}
    }

    /**
     * Removes the container holding detailView; failures are logged and the state still becomes
     * not showing.
     */
    public final void hideDetail()
    {
        if(this.detailShowing) {
            LinearLayout detailContainer = (LinearLayout) this.buoyView.detailView.getParent();
            if(detailContainer != null) {
                detailContainer.setVisibility(View.GONE);
                try {
                    // removeViewImmediate detaches the container at once, so it can be added again
                    // straight away, as hideViews does when it hides and reshows.
                    this.windowManager.removeViewImmediate(detailContainer);
                }
                catch(Exception e) {
                    LogUtil.d("Failed To Remove DetailView");
                }
            }

            this.detailShowing = false;
        }
    }

    /**
     * Always returns true and consumes every event, so the move and up events that follow a down
     * reach this listener.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        LogUtil.d("OnCtrlViewTouchListener.onTouch 1");
        int action = event.getAction();
        float currX = event.getX();
        float currY = event.getY();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                this.downX = currX;
                this.downY = currY;
                // Every move, detail layout and hide tips placement follows a down: they work on
                // the buoy's own params and the screen size taken here.
                this.ctrlParams = this.buoyView.ctrlViewParams;
                this.screenSize = new int[] { ScreenUtil.getScreenWidth(this.buoyView.context), ScreenUtil.getScreenHeight(this.buoyView.context) };
                // The highlight appears at once (1 ms) and fades back over 5000 ms on release.
                this.background.startTransition(1);
                break;
            case MotionEvent.ACTION_MOVE:
                // getX is relative to the control, which moves with the finger, so each delta is
                // measured from the same down point without updating downX.
                int deltaX = ((int)(currX - downX));
                int deltaY = ((int)(currY - downY));
                // A move counts only when 20 ms have passed since the last one and it is at least
                // 20 pixels away: e.g. deltas 12 and 16 give 144 + 256 = 400, which passes.
                if(System.currentTimeMillis() - this.lastMoveTime > 20L && deltaX * deltaX + deltaY * deltaY >= 400L) {
                    // The first real move adds the full-height hide area overlay and starts
                    // the drag.
                    if(!this.dragging) {
                        try {
                        	int[] size = this.buoyView.hideTips.getSize();
                            // The overlay is as wide as the hide area reports and spans the full
                            // height; a failed add is ignored.
                            this.windowManager.addView(this.buoyView.hideTips.getView(), BuoyView2.createLayoutParams(0, 0, size[0], WindowManager.LayoutParams.MATCH_PARENT));
                        }
                        catch(Exception e) {
                        }

                        this.dragging = true;
                    }

                    ctrlParams.x += deltaX;
                    ctrlParams.y += deltaY;
                    this.windowManager.updateViewLayout(this.buoyView.ctrlView, this.ctrlParams);
                    // The hide area checks the control against the screen size taken at the down
                    // and shows whether a release there would hide it.
                    this.buoyView.hideTips.applyState(this.buoyView.hideTips.checkPosition(this.buoyView.ctrlView, this.ctrlParams, screenSize));
                    lastMoveTime = System.currentTimeMillis();
                    // Dragging closes an open detail window, since it would no longer sit beside
                    // the control.
                    if(this.detailShowing) {
                        this.reverseDetailViewShowing();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled the same way as up.
                this.background.reverseTransition(5000);
                // No drag since the down means a tap, which toggles the detail window.
                if(!this.dragging) {
                    this.reverseDetailViewShowing();
                }
                else {
                    if(this.buoyView.hideTips.isSelected()) {
                        // Dropped on the hide area: the control is removed without being re-added,
                        // and the tips dialog appears unless the user has turned it off.
                        this.buoyView.ctrlHidden = true;
                        BuoyView2.hideViews(this.buoyView, false);
                        if(!this.buoyView.isTipsHided()) {
                            if(this.hideTipsDialog == null) {
                                this.hideTipsDialog = ResourceViewUtil.inflateView(this.buoyView.context, ResourceUtil.getIdentifier(this.buoyView.context, "layout", "jodoplay_buoyview_hide_tips_dialog"), null);
                                CheckBox checkBox = (CheckBox) this.hideTipsDialog.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoyview_hide_tips_dialog_checkbox"));
                                this.hideTipsDialog.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoyview_hide_tips_dialog_btn")).setOnClickListener(new HideTipsClickListener2(this, checkBox));
                            }

                            // Measured once, when the dialog is first shown.
                            if((this.hideTipsDialog.getMeasuredHeight() == 0) || (this.hideTipsDialog.getMeasuredWidth() == 0)) {
                                this.hideTipsDialog.measure(0, 0);
                            }

                            // Centred on the screen, e.g. (1080 - 600) / 2 = 240.
                            int x = (screenSize[0] - this.hideTipsDialog.getMeasuredWidth())/2;
                            int y = (screenSize[1] - this.hideTipsDialog.getMeasuredHeight())/2;
                            // Params are built once, so later displays reuse the first centred
                            // position.
                            if(this.hideTipsParams == null) { 
                                this.hideTipsParams = BuoyView2.createLayoutParams(x, y, this.hideTipsDialog.getMeasuredWidth(), this.hideTipsDialog.getMeasuredHeight());
                            }

                            try {
                                this.windowManager.addView(this.hideTipsDialog, this.hideTipsParams);
                            }
                            catch(Exception e) {
                            }
                        }
                    }

                    try {
                        // The hide area overlay is removed and reset after every drag, whether or
                        // not it hid the control; removal errors are ignored.
                        this.windowManager.removeView(this.buoyView.hideTips.getView());
                    }
                    catch(Exception e) {
                    }

                    this.buoyView.hideTips.reset();
                    this.dragging = false;
                }
                break;
            default:
                break;
        }

        LogUtil.d("OnCtrlViewTouchListener.onTouch 2");
        return true;
    }
}
