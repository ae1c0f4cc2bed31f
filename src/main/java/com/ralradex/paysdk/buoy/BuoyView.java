/*
 * Manages one floating control view, added to an activity's WindowManager, along with its detail
 * panel; the panel's show, hide and toggle calls go through BuoyTouchListener. Static methods
 * drive a single instance through the activity lifecycle: show creates it and starts the
 * accelerometer, onPause stops the sensor and removes the view, resume and restore bring it back,
 * and attach moves it to a new activity. Red-point badges combine per-key counts stored in the
 * "buoy_red_point" preferences with the in-memory redPointKeys list. The ctrlAdded, shakeHidden
 * and detailDisabled flags together decide whether tryShowCtrl may add the view.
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
import android.hardware.SensorManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jauker.widget.BadgeView;
import com.ralradex.common.helper.ScreenUtil;
import com.ralradex.common.helper.MainThreadHelper;
import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.common.util.LogUtil;
import com.ralradex.paysdk.ResourceViewUtil;
import com.ralradex.paysdk.config.JodoConfig;
import com.ralradex.paysdk.view.BorderHorizontalScrollView;
import com.ralradex.paysdk.view.BorderScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BuoyView implements SensorEventListener,
		BorderScrollListener
{
	/**
	 * Holds keys flagged by showRedPoint that have no stored count. refreshRedPoints drops any key
	 * that gains a stored entry, and while the list is non-empty the control badge stays shown.
	 */
	public static final List redPointKeys = new ArrayList();
	private static BuoyView instance = null;
	/**
	 * Only isVisible and setVisible touch this flag; nothing else in this class reads or changes
	 * it.
	 */
	private static boolean visible = false;
	/**
	 * Set by show so that a later resume repeats show. Nothing here clears it.
	 */
	private static boolean showPending = false;
	/**
	 * Keeps the last instance's layout params after release, so the next instance reuses the same
	 * window position.
	 */
	private static WindowManager.LayoutParams savedParams = null;
	LinearLayout containerLayout = null;
	RelativeLayout ctrlLayout;
	ImageView logoView;
	View ctrlView;
	View detailView;
	BadgeView ctrlBadge;
	BadgeView liveChatBadge;
	BadgeView activityBadge;
	HideTipsView hideTips;
	LinearLayout detailWindow;
	BorderHorizontalScrollView scrollView;
	BuoyTouchListener dragListener;
	private WindowManager windowManager;
	final WindowManager.LayoutParams ctrlParams;
	private final SensorManager sensorManager;
	private final Sensor accelerometer;
	private long lastShakeTime;
	private boolean lastShakeHappened = false;
	/**
	 * While true, tryShowCtrl will not add the view. It is cleared only by a later flip gesture in
	 * onSensorChanged.
	 */
	boolean shakeHidden = false;
	/**
	 * Becomes true once addCtrlView has run, even if adding failed or was skipped. Only hideViews
	 * clears it.
	 */
	private boolean ctrlAdded = false;
	Context context;
	/**
	 * Read by tryShowCtrl to reopen the detail panel together with the control view.
	 */
	boolean detailViewShowed = false;
	private boolean detailDisabled = false;
	final SharedPreferences prefs;
	/**
	 * Mirrors the "BuoyViewHidedTipsDialogHided" flag in the jodoplay_status preferences;
	 * setTipsHidden updates both.
	 */
	boolean tipsHidden;

	/**
	 * All view fields are still null at this point, so each inflateView call here inflates a fresh
	 * layout. The activity itself becomes the stored context.
	 */
	private BuoyView(Activity activity)
	{
		this.windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		this.sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		this.accelerometer = this.sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		this.prefs = activity.getSharedPreferences("jodoplay_status",
				Context.MODE_PRIVATE);
		this.tipsHidden = this.prefs.getBoolean(
				"BuoyViewHidedTipsDialogHided", false);
		this.context = activity;

		this.hideTips = HideTipsView.getInstance(this.context);
		this.ctrlView = inflateView(this.context, this.ctrlView,
				"jodoplay_buoy_ctrl_window");
		this.ctrlView.setBackgroundColor(Color.TRANSPARENT);
		this.detailWindow = (LinearLayout) inflateView(this.context,
				this.detailWindow, "jodoplay_buoy_detail_window_container");
		this.ctrlLayout = (RelativeLayout) this.ctrlView
				.findViewById(ResourceUtil.getIdentifier(this.context, "id",
						"jodoplay_buoy_ctrl_layout"));
		this.logoView = (ImageView) this.ctrlView
				.findViewById(ResourceUtil.getIdentifier(this.context, "id",
						"jodoplay_buoy_logo"));
		// Reusing savedParams keeps the position the buoy had before release. Otherwise it starts
		// at x 0, with y from ScreenUtil.getDefaultY.
		if (savedParams != null)
		{
			this.ctrlParams = savedParams;
		} else
		{
			this.ctrlParams = createLayoutParams(0,
					ScreenUtil.getDefaultY(this.context),
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The touch listener receives the same ctrlParams object that release later saves.
		this.dragListener = new BuoyTouchListener(this, this.windowManager,
				this.ctrlParams);
		this.ctrlView.setOnTouchListener(this.dragListener);
	}

	/**
	 * A null view is inflated from the named layout with no parent. An existing view is made
	 * VISIBLE if it was hidden or gone, and is returned as is.
	 */
	private static View inflateView(Context context, View view, String layout)
	{
		if (view == null)
		{
			view = ResourceViewUtil.inflateView(
					context,
					ResourceUtil
							.getIdentifier(context, "layout", layout),
					null);
		} else if (view.getVisibility() != View.VISIBLE)
		{
			view.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Only creates the instance and starts shake detection; the view itself is added later through
	 * tryShowCtrl, for example from updateCtrlBadge or restore.
	 */
	public static void show(Activity activity)
	{
		if (instance == null)
		{
			instance = new BuoyView(activity);
		}

		registerSensor(instance, true);
		showPending = true;
	}

	/**
	 * Adds one to the stored count for the key. A missing key counts as 0, so the first call
	 * stores 1, and a stored value that makes getInt throw is also treated as 0. commit writes
	 * synchronously before the badges are redrawn.
	 */
	public static void increaseRedPoint(Context context, String key)
	{
		int val;
		SharedPreferences prefs = context.getSharedPreferences("buoy_red_point",
				Context.MODE_PRIVATE);
		try
		{
			val = prefs.getInt(key, 0);
		} catch (Exception exception)
		{
			val = 0;
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, val + 1);
		editor.commit();
		if (instance != null)
		{
			instance.refreshRedPoints();
		}
	}

	public static boolean isVisible()
	{
		return BuoyView.visible;
	}

	public static void setVisible(boolean visible)
	{
		BuoyView.visible = visible;
	}

	/**
	 * FLAG_NOT_FOCUSABLE keeps key input on the activity's own window while the buoy floats above
	 * it. LEFT|TOP gravity makes x and y offsets from the top-left corner.
	 */
	static WindowManager.LayoutParams createLayoutParams(int x, int y,
			int width, int height)
	{
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.x = x;
		params.y = y;

		// Only -2 (WRAP_CONTENT), -1 (MATCH_PARENT) or sizes of 0 and up are applied; lower values
		// keep the constructor's MATCH_PARENT default.
		if (width >= -2)
		{
			params.width = width;
		}

		if (height >= -2)
		{
			params.height = height;
		}

		params.format = PixelFormat.TRANSLUCENT;
		return params;
	}

	/**
	 * Throws instead of returning null, so show must have run before callers such as
	 * ServiceHandler arrive here.
	 */
	public static BuoyView getInstance()
	{
		if (instance == null)
		{
			throw new RuntimeException("BuoyView not initialized.");
		}

		return instance;
	}

	/**
	 * Has no effect until show has been called at least once.
	 */
	public static void resume(Activity context)
	{
		if (showPending)
		{
			show(context);
		}
	}

	/**
	 * Stores 0 rather than removing the key, so from then on showRedPoint ignores this key. Badges
	 * are not redrawn until refresh or another refreshing call.
	 */
	public static void clearRedPoint(Context context, String key)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("buoy_red_point",
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, 0);
		editor.commit();
	}

	private static void registerSensor(BuoyView buoyView, boolean register)
	{
		if (buoyView != null)
		{
			if (register)
			{
				buoyView.sensorManager.registerListener(buoyView,
						buoyView.accelerometer, SensorManager.SENSOR_DELAY_GAME);
			} else
			{
				buoyView.sensorManager.unregisterListener(buoyView,
						buoyView.accelerometer);
			}
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	private void setBadgeVisible(boolean value)
	{
		if (this.ctrlBadge != null)
		{
			if (!value)
			{
				this.ctrlBadge.setVisibility(View.GONE);
			} else
			{
				this.ctrlBadge.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Drops the singleton so the next show builds fresh views, but keeps its window position in
	 * savedParams.
	 */
	public static void release()
	{
		if (instance != null)
		{
			savedParams = instance.ctrlParams;
		}

		instance = null;
	}

	/**
	 * The new activity's window manager is installed before hideViews runs, so the removal also
	 * goes through it. A failed removal is only logged, and the view is then added to the new
	 * window. Nothing happens unless the view is marked as added.
	 */
	public static void attach(Activity activity)
	{
		if (instance != null)
		{
			instance.context = activity;
			instance.windowManager = activity.getWindowManager();
			hideViews(instance, true);
		}
	}

	public static void clearRedPointAndRefresh(Context context, String key)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences("buoy_red_point",
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, 0);
		editor.commit();
		if (instance != null)
		{
			instance.refreshRedPoints();
		}
	}

	static void setShakeHidden(BuoyView buoyView)
	{
		buoyView.shakeHidden = true;
	}

	// Removes the control view; when reAdd is set it is added again and an
	// open detail view is reopened.
	private static void hideViews(BuoyView buoyView, boolean reAdd)
	{
		// When the view is not marked as added, neither it nor the detail panel is touched.
		if (buoyView.ctrlAdded)
		{
			try
			{
				buoyView.windowManager.removeViewImmediate(buoyView.ctrlView);
			} catch (Exception e)
			{
				LogUtil.d("Failed To Remove mCtrlView");
			} finally
			{
				// Cleared in finally so that a failed removal still lets addCtrlView add the view
				// again.
				buoyView.ctrlAdded = false;
			}

			if (reAdd)
			{
				buoyView.addCtrlView();
			}

			// Any open detail view is closed too. It is reopened only when reAdd is set.
			if (buoyView.dragListener.detailShown)
			{
				buoyView.dragListener.hideDetailView();
				if (reAdd)
				{
					buoyView.dragListener.showDetailView();
				}
			}
		}
	}

	/**
	 * Opens the detail panel only if JodoConfig enables auto-expand and the panel is closed, so a
	 * second call never closes it.
	 */
	public static void autoExpand()
	{
		if (instance == null)
		{
			LogUtil.e("BuoyView not initialized.");
		}

		else
		{
			if (JodoConfig.getBuoyAutoexpand(instance.context)
					&& !instance.dragListener.detailShown)
			{
				instance.dragListener.toggleDetailView();
			}
		}
	}

	/**
	 * Acts only for keys with no stored count, on the main thread, and with an instance. When the
	 * detail view exists, the key's target view must exist and not be GONE.
	 */
	public static void showRedPoint(Context context, String key)
	{
		if (!context.getSharedPreferences("buoy_red_point",
				Context.MODE_PRIVATE).contains(key)
				&& MainThreadHelper.isMainThread() && instance != null)
		{
			// Once the detail view is built, the key's own view must be present, and the badge
			// tagged with the key is made visible directly. Before that, only the activity key is
			// screened, against JodoConfig.isFBActivityOpen.
			if (instance.detailView != null)
			{
				if (instance.detailView.findViewById(ResourceUtil
						.getIdentifier(context, "id", key)) == null || instance.detailView.findViewById(
								ResourceUtil.getIdentifier(context, "id", key))
						.getVisibility() == View.GONE)
				{
					return;
				}

				View taggedView = instance.detailView.findViewWithTag(key);
				if (taggedView != null)
				{
					taggedView.setVisibility(View.VISIBLE);
				}
			} else if ("jodoplay_buoy_detail_window_facebook_activity"
					.equals(key) && !JodoConfig.isFBActivityOpen(context))
			{
				return;
			}

			// Keeps the list free of duplicates. Every accepted key shows the control badge.
			if (!redPointKeys.contains(key))
			{
				redPointKeys.add(key);
			}
			instance.setBadgeVisible(true);
		}
	}

	/**
	 * Redraws the badges from the stored counts, e.g. once the game's role has loaded.
	 */
	public static void refresh()
	{
		if (instance != null)
		{
			instance.refreshRedPoints();
		}
	}

	/**
	 * Removes the view without re-adding it, so any open detail panel is closed and stays closed.
	 */
	static void removeCtrlView(BuoyView buoyView)
	{
		hideViews(buoyView, false);
	}

	/**
	 * Unlike resume, this works only on an existing instance and tries to add the view at once.
	 * The shake and disable flags still apply.
	 */
	public static void restore()
	{
		if (instance != null)
		{
			registerSensor(instance, true);
			instance.tryShowCtrl();
		}
	}

	/**
	 * The field is set before the asynchronous apply, so isTipsHidden is correct at once.
	 */
	static void setTipsHidden(BuoyView buoyView)
	{
		buoyView.tipsHidden = true;
		buoyView.prefs.edit().putBoolean("BuoyViewHidedTipsDialogHided", true)
				.apply();
	}

	/**
	 * Removes the view without re-adding it. shakeHidden and detailDisabled are left as they were,
	 * so restore still honours them.
	 */
	public static void onPause()
	{
		if (instance != null)
		{
			registerSensor(instance, false);
			hideViews(instance, false);
		}
	}

	/**
	 * Badge objects are created once and retargeted whenever the detail view changes.
	 */
	static void initDetailBadges(BuoyView buoyView)
	{
		// liveChatBadge is always left GONE here; refreshRedPoints shows it once a stored count
		// for its key is non-zero.
		if (buoyView.detailView != null)
		{
			if (buoyView.liveChatBadge == null)
			{
				buoyView.liveChatBadge = new BadgeView(buoyView.context);
				buoyView.liveChatBadge
						.setTag("jodoplay_buoy_detail_window_livechat");
			}

			buoyView.liveChatBadge.setTargetView(buoyView.detailView
					.findViewById(ResourceUtil.getIdentifier(buoyView.context, "id",
							"jodoplay_buoy_detail_window_livechat")));
			buoyView.liveChatBadge.setBackground(50, Color.parseColor("#FF0000"));
			buoyView.liveChatBadge.setTextSize(7.0F);
			buoyView.liveChatBadge.setPadding(0, 0, 0, 0);
			buoyView.liveChatBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			buoyView.liveChatBadge.setWidth(ResourceViewUtil.getDimenPixelSize(
					buoyView.context,
					ResourceUtil.getIdentifier(buoyView.context, "dimen",
							"jodoplay_buoy_redpoint_size_detail_gm")));
			buoyView.liveChatBadge.setHeight(ResourceViewUtil.getDimenPixelSize(
					buoyView.context,
					ResourceUtil.getIdentifier(buoyView.context, "dimen",
							"jodoplay_buoy_redpoint_size_detail_gm")));
			buoyView.liveChatBadge.setVisibility(View.GONE);
			// The activity badge is set up only while JodoConfig reports the activity open. It is
			// shown only if its key is pending in redPointKeys and its target view is VISIBLE.
			if (JodoConfig.isFBActivityOpen(buoyView.context))
			{
				if (buoyView.activityBadge == null)
				{
					buoyView.activityBadge = new BadgeView(buoyView.context);
					buoyView.activityBadge
							.setTag("jodoplay_buoy_detail_window_facebook_activity");
				}

				buoyView.activityBadge.setTargetView(buoyView.detailView
						.findViewById(ResourceUtil.getIdentifier(buoyView.context, "id",
								"jodoplay_buoy_detail_window_facebook_activity")));
				buoyView.activityBadge.setBackground(50, Color.parseColor("#FF0000"));
				buoyView.activityBadge.setText("");
				buoyView.activityBadge.setTextSize(7.0F);
				buoyView.activityBadge.setPadding(0, 0, 0, 0);
				buoyView.activityBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
				buoyView.activityBadge.setWidth(ResourceViewUtil.getDimenPixelSize(
						buoyView.context,
						ResourceUtil.getIdentifier(buoyView.context, "dimen",
								"jodoplay_buoy_redpoint_size_detail_gm")));
				buoyView.activityBadge.setHeight(ResourceViewUtil.getDimenPixelSize(
						buoyView.context,
						ResourceUtil.getIdentifier(buoyView.context, "dimen",
								"jodoplay_buoy_redpoint_size_detail_gm")));
				if (redPointKeys.contains("jodoplay_buoy_detail_window_facebook_activity")
						&& buoyView.detailView.findViewById(ResourceUtil.getIdentifier(
								buoyView.context, "id",
								"jodoplay_buoy_detail_window_facebook_activity")) != null
						&& buoyView.detailView.findViewById(ResourceUtil.getIdentifier(
								buoyView.context, "id",
								"jodoplay_buoy_detail_window_facebook_activity"))
								.getVisibility() == View.VISIBLE)
				{
					buoyView.activityBadge.setVisibility(View.VISIBLE);
				} else
				{
					buoyView.activityBadge.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Blocks tryShowCtrl until enableDetail clears the flag, then removes the view.
	 */
	public static void disableDetail()
	{
		if (instance != null)
		{
			instance.detailDisabled = true;
			hideViews(instance, false);
		}
	}

	public static void enableDetail()
	{
		if (instance != null)
		{
			instance.detailDisabled = false;
			instance.tryShowCtrl();
		}
	}

	/**
	 * All three flags must be false. The ctrlAdded check stops a second addView of the same view.
	 */
	private void tryShowCtrl()
	{
		if (!this.shakeHidden && !this.detailDisabled && !this.ctrlAdded)
		{
			this.addCtrlView();
			if (this.detailViewShowed)
			{
				this.dragListener.showDetailView();
			}

		}
	}

	/**
	 * ctrlAdded becomes true in finally even when isBuoyview_can_show returns false or addView
	 * throws. tryShowCtrl therefore won't try again until hideViews clears it.
	 */
	private void addCtrlView()
	{
		try
		{
			if (JodoConfig.isBuoyview_can_show(this.context))
			{
				this.windowManager.addView(this.ctrlView, this.ctrlParams);
			}
		} catch (Exception exception)
		{
			LogUtil.d("Failed To Add mCtrlView");
		} finally
		{
			this.ctrlAdded = true;
		}
	}
	
	/**
	 * Walks every stored count, parsing each value from its string form, so every entry in
	 * buoy_red_point must be numeric. The activity key drives activityBadge and every other key
	 * drives liveChatBadge. Any key with a stored entry leaves redPointKeys, so stored counts
	 * override pending flags. Example: livechat=3 alone gives liveChatBadge the text 3 and shows
	 * the control badge.
	 */
	final void refreshRedPoints()
	{
		SharedPreferences prefs = this.context.getSharedPreferences(
				"buoy_red_point", Context.MODE_PRIVATE);
		Map savedPoints = prefs.getAll();
		boolean foundNonZero = false;
		for (Iterator iterator = savedPoints.entrySet().iterator(); iterator
				.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			int count = Integer.parseInt(String.valueOf(entry.getValue()));
			if (count != 0)
			{
				foundNonZero = true;
			}

			String realKey = (String) entry.getKey();
			BadgeView badgeView = this.liveChatBadge;
			
			if ("jodoplay_buoy_detail_window_livechat".equals(realKey))
			{
				badgeView = this.liveChatBadge;
			}
			
			if ("jodoplay_buoy_detail_window_facebook_activity".equals(realKey))
			{
				badgeView = this.activityBadge;
			}
			
			if (redPointKeys.contains(realKey))
			{
				redPointKeys.remove(realKey);
			}
			
			if (badgeView != null)
			{
				if (count == 0)
				{
					badgeView.setVisibility(View.GONE);
				} else
				{
					badgeView.setText(String.valueOf(count));
					badgeView.setVisibility(View.VISIBLE);
				}
			}
		}

		// The control badge shows if any count is non-zero or any pending key remains; all zero
		// counts and an empty list hide it.
		setBadgeVisible(foundNonZero | redPointKeys.size() > 0);
	}

	public final void updateCtrlBadge()
	{
		// Shows the control view, unless hidden by a shake or disabled, before the badge is attached
		// to its layout.
		this.tryShowCtrl();
		if (this.ctrlLayout != null)
		{
			if (this.ctrlBadge == null)
			{
				// Created once, then reattached to ctrlLayout on every call.
				this.ctrlBadge = new BadgeView(this.context);
			}

			this.ctrlBadge.setTargetView(this.ctrlLayout);
			this.ctrlBadge.setBackground(50, Color.parseColor("#FF0000"));
			this.ctrlBadge.setText("");
			this.ctrlBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
			this.ctrlBadge.setWidth(ResourceViewUtil.getDimenPixelSize(
					this.context,
					ResourceUtil.getIdentifier(this.context, "dimen",
							"jodoplay_buoy_redpoint_size_ctrl")));
			this.ctrlBadge.setHeight(ResourceViewUtil.getDimenPixelSize(
					this.context,
					ResourceUtil.getIdentifier(this.context, "dimen",
							"jodoplay_buoy_redpoint_size_ctrl")));
			// This visibility lasts only until refreshRedPoints below sets it again, that time
			// counting stored non-zero values as well.
			if (redPointKeys.size() > 0)
			{
				this.ctrlBadge.setVisibility(View.VISIBLE);
			} else
			{
				this.ctrlBadge.setVisibility(View.GONE);
			}
		}

		this.refreshRedPoints();
	}

	public final boolean isTipsHidden()
	{
		return this.tipsHidden;
	}

	/**
	 * Forgets a half-done flip before the listener is registered again.
	 */
	final void reset()
	{
		this.lastShakeTime = 0L;
		this.lastShakeHappened = false;
	}

	// Turning the device face down and back toggles the control view.
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		// values[2] is acceleration along the screen's z axis, with gravity near 9.8. Above 7
		// means face up and below -7 means face down. Each face-up reading restarts the clock.
		long now = System.currentTimeMillis();
		float[] values = event.values;
		if (values[2] > 7.0F)
		{
			this.lastShakeTime = now;
			this.lastShakeHappened = true;
		}

		// A toggle needs a face-up reading first, then a face-down reading more than 200 ms after
		// the last face-up one. Example: face up at 1000 ms and face down at 1250 ms gives 250 >
		// 200, so it toggles; face down at 1150 ms does not.
		if (now - this.lastShakeTime > 200L && values[2] < -7.0F
				&& this.lastShakeHappened)
		{
			if (this.ctrlAdded)
			{
				this.shakeHidden = true;
				hideViews(this, false);
			} else
			{
				this.shakeHidden = false;
				this.tryShowCtrl();
			}

			// Clearing the flag limits each face-down period to one toggle; the next toggle needs
			// a fresh face-up reading.
			this.lastShakeHappened = false;
		}
	}
}
