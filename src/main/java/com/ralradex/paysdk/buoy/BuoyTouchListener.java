/*
 * Drives the buoy's control view. In onTouch, a release without a drag is a tap that toggles the
 * detail panel, and a timed move of at least 20 px is a drag that moves the control window and
 * shows a hide area. The panel is inflated once, entries are hidden by config and given click
 * listeners, and the panel is then shown in its own window beside the control view, on the side
 * facing the screen centre. When room runs short, the control view is shifted toward its near
 * edge. A drop on the hide area removes the buoy and may show a tips dialog.
 */
package com.ralradex.paysdk.buoy;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.view.BorderHorizontalScrollView;

final class BuoyTouchListener
implements View.OnTouchListener
{
  /**
   * Touch point of the last ACTION_DOWN in view-local coordinates; every drag step measures its
   * offset from here.
   */
  float startX;
  float startY;
  /**
   * Time in ms of the last applied drag step. It starts at zero, so the first move always passes
   * the 20 ms gate.
   */
  long lastMoveTime;

  final TransitionDrawable logoTransition;

  /**
   * Params of the control view's window; drags and side shifts edit x and y in place and push them
   * with updateViewLayout.
   */
  private WindowManager.LayoutParams params;
  /**
   * Width and height read once at construction, used to centre the tips dialog and to check the
   * hide area; addDetailToContainer re-reads the width instead.
   */
  private int[] screenSize;
  final int reverseDuration;
  /**
   * True while the panel window is attached; it makes repeated show or hide calls no-ops.
   */
  boolean detailShown;
  WindowManager windowManager;
  /**
   * Set by the first accepted drag step and cleared on release; it decides whether ACTION_UP is a
   * drop or a tap.
   */
  boolean dragging;
  /**
   * Built on the first tips dialog and reused, so later dialogs keep the first position and size.
   */
  private WindowManager.LayoutParams hideTipsParams;
  /**
   * Inflated on first need; HideTipsClickListener removes it from the window manager.
   */
  View hideTipsView;
  final BuoyView buoyView;
  /**
   * True when the panel was last placed left of the control view.
   */
  boolean leftSide;

  /**
   * Needs buoyView.ctrlView already inflated, since the logo drawable is found there and cast to
   * TransitionDrawable.
   */
  public BuoyTouchListener(BuoyView buoyView, WindowManager windowManager, WindowManager.LayoutParams params)
  {
    this.buoyView = buoyView;
    this.logoTransition = ((TransitionDrawable)((ImageView)this.buoyView.ctrlView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_logo_bg"))).getDrawable());
    this.reverseDuration = 5000;
    this.detailShown = false;
    this.dragging = false;
    this.leftSide = false;

    this.windowManager = windowManager;
    this.params = params;

    this.screenSize = getScreenSize();
  }

  // Keeps the ctrl view's x inside [0, screenWidth - ctrlViewWidth].
  private int[] getClampedPosition(int screenWidth, int ctrlViewWidth) {
    // Example: screen 1080 and view 120 give maxX 960, so x 1000 becomes 960 and x -30 becomes 0;
    // y passes through unclamped.
    int maxX = screenWidth - ctrlViewWidth;
    int x;
    int y;
    if (this.buoyView.ctrlParams.x > maxX) {
      x = maxX;
    } else if (this.buoyView.ctrlParams.x < 0) {
      x = 0;
    } else {
      x = this.buoyView.ctrlParams.x;
    }
    y = this.buoyView.ctrlParams.y;
    return new int[] { x, y };
  }

  /**
   * Picks hide or show from detailShown, then mirrors the outcome into the buoy view's
   * detailViewShowed.
   */
  final void toggleDetailView() {
    LogUtil.d("reverseDetailViewShowed Before: " + this.detailShown);

    if (this.detailShown) {
      hideDetailView();
      this.buoyView.detailViewShowed = false;
    } else {
      showDetailView();
      this.buoyView.detailViewShowed = true;
    }
    LogUtil.d("reverseDetailViewShowed After: " + this.detailShown);
  }

  /**
   * Returns {width, height} of the default display in pixels, using getSize from API 13 and the
   * older getters below it.
   */
  private int[] getScreenSize() {
    int screenWidth;
    int screenHeight;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      Point point = new Point();
      this.windowManager.getDefaultDisplay().getSize(point);
      screenWidth = point.x;
      screenHeight = point.y;
    } else {
      screenWidth = this.windowManager.getDefaultDisplay().getWidth();
      screenHeight = this.windowManager.getDefaultDisplay().getHeight();
    }
    return new int[] { screenWidth, screenHeight };
  }

  /**
   * Reads the control view's current size, wraps the panel in its container on first use, and
   * measures the container unconstrained. It caps the width at screen width minus the control view
   * width, picks a side from the clamped x, adds the window, and finally refreshes badges and red
   * points and sets both shown flags.
   */
  private void addDetailToContainer() {
    LogUtil.d("OnCtrlViewTouchListener.addToContainer 1");
    int screenWidth = getScreenSize()[0];
    if (this.buoyView.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
      LogUtil.d("now the screen orient is landscape");
    else if (this.buoyView.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
      LogUtil.d("now the screen orient is portrait");
    int ctrlViewWidth = this.buoyView.ctrlView.getWidth();
    int ctrlViewHeight = this.buoyView.ctrlView.getHeight();

    int[] position = getClampedPosition(screenWidth, ctrlViewWidth);
    LogUtil.d("OnCtrlViewTouchListener.addToContainer 2");

    // After a hide, only the wrapper leaves the window manager and the panel stays inside it, so
    // later shows reuse that wrapper rather than inflating a new one.
    if (this.buoyView.detailView.getParent() == null) {
      LogUtil.d("OnCtrlViewTouchListener.addToContainer 21");
      this.buoyView.detailWindow = ((LinearLayout)ResourceViewUtil.inflateView(this.buoyView.context, ResourceUtil.getIdentifier(this.buoyView.context, "layout", "jodoplay_buoy_detail_window_container"), null));

      this.buoyView.detailWindow.addView(this.buoyView.detailView);
    } else {
      this.buoyView.detailWindow = ((LinearLayout)this.buoyView.detailView.getParent());
    }
    LogUtil.d("OnCtrlViewTouchListener.addToContainer 3");
    // measure(0, 0) passes UNSPECIFIED specs, giving the container's natural size.
    this.buoyView.detailWindow.measure(0, 0);
    int detailViewWidth = this.buoyView.detailWindow.getMeasuredWidth();
    // Amount to lift the panel so it is centred vertically on the control view; e.g. panel 200 and
    // view 120 give 40.
    int detailViewHeightFix = (this.buoyView.detailWindow.getMeasuredHeight() - ctrlViewHeight) / 2;

    if (detailViewWidth > screenWidth - ctrlViewWidth)
    {
      detailViewWidth = screenWidth - ctrlViewWidth;
    }
    LogUtil.d("OnCtrlViewTouchListener.addToContainer 4");

    WindowManager.LayoutParams detailPopupParams;

    // On the right half the detail window opens to the left of the ctrl view, else to its right.
    if (position[0] > screenWidth / 2 - ctrlViewWidth / 2) {
      LogUtil.d("OnCtrlViewTouchListener.addToContainer 41");
      int x;

      // If the panel is wider than the space to the left, the control view moves right by the
      // shortfall; e.g. x 600 with a 700-wide panel moves it 100.
      if (detailViewWidth > position[0]) {
        x = this.params.x + (detailViewWidth - position[0]);
        this.params.x = x;
        this.windowManager.updateViewLayout(this.buoyView.ctrlView, this.params);
      }

      // Re-read from buoyView.ctrlParams and clamped again after the possible shift; the panel's
      // right edge is placed on this x.
      position = getClampedPosition(screenWidth, ctrlViewWidth);

      detailPopupParams = BuoyView.createLayoutParams(position[0] - detailViewWidth, position[1] - detailViewHeightFix, detailViewWidth, WindowManager.LayoutParams.WRAP_CONTENT);

      this.leftSide = true;
    }
    else {
      // Example: screen 1080, x 100, view 120 leaves 860 on the right.
      int rightSpaceLeft = screenWidth - (position[0] + ctrlViewWidth);
      int x;

      LogUtil.d("OnCtrlViewTouchListener.addToContainer 41");

      // A wider panel pushes the control view left by the shortfall so the panel fits on the
      // right.
      if (detailViewWidth > rightSpaceLeft) {
        x = this.params.x - (detailViewWidth - rightSpaceLeft);
        this.params.x = x;
        this.windowManager.updateViewLayout(this.buoyView.ctrlView, this.params);
      }

      position = getClampedPosition(screenWidth, ctrlViewWidth);

      detailPopupParams = BuoyView.createLayoutParams(position[0] + ctrlViewWidth, position[1] - detailViewHeightFix, detailViewWidth, WindowManager.LayoutParams.WRAP_CONTENT);

      this.leftSide = false;
    }

    LogUtil.d("OnCtrlViewTouchListener.addToContainer 5");

    this.buoyView.detailWindow.setVisibility(View.VISIBLE);
    // An addView failure is only logged, and the panel is still marked shown below.
    try {
      this.windowManager.addView(this.buoyView.detailWindow, detailPopupParams);
    } catch (Exception e) {
      LogUtil.d(e.getMessage());
    }
    BuoyView.initDetailBadges(this.buoyView);
    LogUtil.d("OnCtrlViewTouchListener.addToContainer 6");
    this.buoyView.refreshRedPoints();
    this.detailShown = true;
    this.buoyView.detailViewShowed = true;
  }

  /**
   * Does nothing while the panel is shown. The first call inflates the panel, hides disabled
   * entries, and binds every entry's listener before placing it. Later calls reuse the kept view.
   */
  public final void showDetailView() {
    if (!this.detailShown) {
      if (this.buoyView.detailView != null) {
        addDetailToContainer();
      } else {
        LogUtil.d("OnCtrlViewTouchListener.showDetailView 1");

        this.buoyView.detailView = ResourceViewUtil.inflateView(this.buoyView.context, ResourceUtil.getIdentifier(this.buoyView.context, "layout", "jodoplay_buoy_detail_window"), null);

        this.buoyView.detailView.setBackgroundColor(Color.TRANSPARENT);

        // Looked up only if the buoy view has no scroll view yet; the buoy view then gets its
        // border-scroll callbacks.
        if (this.buoyView.scrollView == null) {
          this.buoyView.scrollView = ((BorderHorizontalScrollView)this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_horiscrollview")));
        }

        this.buoyView.scrollView.setBorderScrollListener(this.buoyView);

        // Hidden entries still get their click listener below.
        if (!JodoConfig.getBuoyGiftcardcenterEnabled(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_giftcardcenter")).setVisibility(View.GONE);
        }

        if (!JodoConfig.getBuoyBbsEnabled(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_bbs")).setVisibility(View.GONE);
        }

        if (!JodoConfig.getBuoyWebpayEnabled(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_webpay")).setVisibility(View.GONE);
        }

        // These two entries hide on a blank configured URL instead of a flag.
        if (StringUtil.isBlank(JodoConfig.getBuoyFacebookFansUrl(this.buoyView.context))) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_fb_fans")).setVisibility(View.GONE);
        }

        if (StringUtil.isBlank(JodoConfig.getBuoyJpointUrl(this.buoyView.context))) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_jpoint")).setVisibility(View.GONE);
        }

        if (!JodoConfig.getEnableannouncepage(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_sys_notice")).setVisibility(View.GONE);
        }

        if (!JodoConfig.getIsOpenHelpCenter(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_helpcenter")).setVisibility(View.GONE);
        }

        if (!JodoConfig.isLiveChatOpen(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_livechat")).setVisibility(View.GONE);
        }

        if (!JodoConfig.isFBActivityOpen(this.buoyView.context)) {
          this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_facebook_activity")).setVisibility(View.GONE);
        }

        LogUtil.d("OnCtrlViewTouchListener.setDetailBtnsListener 1");

        // Each listener keeps this touch listener to reach the buoy view and close the panel.
        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_usercenter")).setOnClickListener(new UserCenterClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_giftcardcenter")).setOnClickListener(new GiftCardClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_webpay")).setOnClickListener(new WebpayClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_fb_fans")).setOnClickListener(new FacebookFansClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_jpoint")).setOnClickListener(new JpointClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_sys_notice")).setOnClickListener(new SysNoticeClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_bbs")).setOnClickListener(new BbsClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_helpcenter")).setOnClickListener(new CustomerServiceClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_livechat")).setOnClickListener(new LiveChatClickListener(this));

        this.buoyView.detailView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoy_detail_window_facebook_activity")).setOnClickListener(new FacebookActivityClickListener(this));

        LogUtil.d("OnCtrlViewTouchListener.setDetailBtnsListener 1");

        addDetailToContainer();
        LogUtil.d("OnCtrlViewTouchListener.showDetailView 2");
      }
    }
  }

  /**
   * Removes the wrapper window but leaves the panel inside it for reuse; a null parent skips
   * removal, and both flags are still cleared.
   */
  public final void hideDetailView() {
    if (this.detailShown) {
      LinearLayout wrapper = (LinearLayout)this.buoyView.detailView.getParent();
      if (wrapper != null) {
        wrapper.setVisibility(View.GONE);
        try {
          // Detaches at once rather than later; a failure is only logged.
          this.windowManager.removeViewImmediate(wrapper);
        } catch (Exception e) {
          LogUtil.d("Failed To Remove DetailView");
        }
      }
      this.detailShown = false;
      this.buoyView.detailViewShowed = false;
    }
  }

  /**
   * getAction() keeps pointer-index bits, so secondary-pointer events match no case. Returning
   * true keeps the view's own click handling from ever running.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    LogUtil.d("OnCtrlViewTouchListener.onTouch 1");

    int action = event.getAction();
    float curX = event.getX();
    float curY = event.getY();

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      // Relative to the touched view, not the screen.
      this.startX = curX;
      this.startY = curY;
      this.logoTransition.startTransition(1);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      this.logoTransition.reverseTransition(this.reverseDuration);
      // A release after a drag handles the drop; a release without one is a tap that toggles the
      // panel.
      if (this.dragging) {
        // Dropped onto the hide area: hide the buoy and show the tips dialog unless it was turned off.
        if (this.buoyView.hideTips.isSelected()) {
          // Marks the buoy hidden and removes it before the tips check.
          BuoyView.setShakeHidden(this.buoyView);
          BuoyView.removeCtrlView(this.buoyView);
          if (!this.buoyView.isTipsHidden()) {
            // Built once; later drops reuse the view and its OK listener.
            if (this.hideTipsView == null) {
              this.hideTipsView = ResourceViewUtil.inflateView(this.buoyView.context, ResourceUtil.getIdentifier(this.buoyView.context, "layout", "jodoplay_buoyview_hide_tips_dialog"), null);

              CheckBox checkBox = (CheckBox)this.hideTipsView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoyview_hide_tips_dialog_checkbox"));
              Button okBtn = (Button)this.hideTipsView.findViewById(ResourceUtil.getIdentifier(this.buoyView.context, "id", "jodoplay_buoyview_hide_tips_dialog_btn"));

              okBtn.setOnClickListener(new HideTipsClickListener(this, checkBox));
            }
            WindowManager.LayoutParams hideDialogParams;
            // Measured only while a dimension is zero, so the first measured size sticks.
            if ((this.hideTipsView.getMeasuredHeight() == 0) || (this.hideTipsView.getMeasuredWidth() == 0)) {
              this.hideTipsView.measure(0, 0);
            }
            // Centred with the stored screen size; e.g. 1080x1920 with a 600x400 dialog gives 240,
            // 760.
            int x = (this.screenSize[0] - this.hideTipsView.getMeasuredWidth()) / 2;
            int y = (this.screenSize[1] - this.hideTipsView.getMeasuredHeight()) / 2;

            if (this.hideTipsParams == null) {
              hideDialogParams = BuoyView.createLayoutParams(x, y, this.hideTipsView.getMeasuredWidth(), this.hideTipsView.getMeasuredHeight());

              this.hideTipsParams = hideDialogParams;
            } else {
              hideDialogParams = this.hideTipsParams;
            }
            try {
              this.windowManager.addView(this.hideTipsView, hideDialogParams);
            }
            catch (Exception ignored) {
            }
          }
        }
        // The hide area is removed on every drag release, whether or not the buoy landed on it.
        try {
          this.windowManager.removeView(this.buoyView.hideTips.getView());
        }
        catch (Exception ignored) {
        }
        this.buoyView.hideTips.reset();
        this.dragging = false;
      } else {
        toggleDetailView();
      }
      break;
    case MotionEvent.ACTION_MOVE:
      int dx = (int)(curX - this.startX);
      int dy = (int)(curY - this.startY);
      long currentTime = System.currentTimeMillis();
      boolean dragged = false;
      // Moves closer than 20 ms apart or shorter than 20 px are ignored.
      if (currentTime - this.lastMoveTime > 20L) {
        // Example: dx 12, dy 16 give 144 + 256 = 400, exactly 20 px, which counts as a drag.
        int distSq = dx * dx + dy * dy;
        if (distSq >= 400L) {
          dragged = true;
        }

        if (dragged) {
          // The first accepted step adds the hide area as a full-height window at 0, 0 with the
          // width from getSize.
          if (!this.dragging) {
            try {
              int[] tipsSize = this.buoyView.hideTips.getSize();

              this.windowManager.addView(this.buoyView.hideTips.getView(), BuoyView.createLayoutParams(0, 0, tipsSize[0], WindowManager.LayoutParams.MATCH_PARENT));
            }
            catch (Exception ignored) {
            }
            this.dragging = true;
          }
          // startX and startY are not updated, so offsets keep being taken from the down point.
          this.params.x += dx;
          this.params.y += dy;
          this.windowManager.updateViewLayout(this.buoyView.ctrlView, this.params);

          // After every step, the hide area's state is recomputed from the moved view, its params
          // and the screen size.
          this.buoyView.hideTips.applyState(this.buoyView.hideTips.checkPosition(this.buoyView.ctrlView, this.params, this.screenSize));

          // Stamped after the window update, so the 20 ms gap counts from the end of this step.
          this.lastMoveTime = System.currentTimeMillis();

          // Any drag step closes an open panel.
          if (this.detailShown) {
            toggleDetailView();
          }
        }
      }break;
    }LogUtil.d("OnCtrlViewTouchListener.onTouch 2");

    return true;
  }
}
