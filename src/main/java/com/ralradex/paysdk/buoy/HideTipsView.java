/*
 * Builds a single drop-target view from the jodoplay_buoyview_hide_tips layout and reports whether
 * a dragged view's centre falls inside it. Its size is measured once in the constructor.
 * checkPosition places that area against the left screen edge, centred vertically, and records the
 * result in selected. applyState swaps the circle background and text colour between the cross and
 * normal resources, and reset clears the selection and restores the normal look.
 */
package com.ralradex.paysdk.buoy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralradex.common.helper.ResourceUtil;
import com.ralradex.paysdk.ResourceViewUtil;

final class HideTipsView
{
	/**
	 * Shared by every caller. The Context passed on the first call is kept for the singleton's
	 * lifetime.
	 */
	private static HideTipsView instance;
	private Context context;
	private LinearLayout rootView;
	private LinearLayout innerLayout;
	private ImageView circleView;
	private TextView textView;
	private boolean selected = false;
	private int width;
	private int height;
	private Drawable crossDrawable;
	private Drawable normalDrawable;
	private int crossColor;
	private int normalColor;

	private HideTipsView(Context ctx)
	{
		this.context = ctx;
		
		this.rootView = (LinearLayout) ResourceViewUtil.inflateView(context, ResourceUtil.getIdentifier(context, "layout", "jodoplay_buoyview_hide_tips"), null);
		this.innerLayout = (LinearLayout) this.rootView.findViewById(ResourceUtil.getIdentifier(context, "id", "jodoplay_buoyview_hide_tips_inner"));
		this.circleView = (ImageView) this.rootView.findViewById(ResourceUtil.getIdentifier(context, "id", "jodoplay_buoyview_hide_tips_circle"));
		this.textView = (TextView) this.rootView.findViewById(ResourceUtil.getIdentifier(context, "id", "jodoplay_buoyview_hide_tips_font"));
		// measure(0, 0) passes UNSPECIFIED specs, so each view reports the size its content wants
		// without being attached to a window.
		this.innerLayout.measure(0, 0);
		this.rootView.measure(0, 0);
		int maxWidth = this.textView.getMeasuredWidth() > this.circleView.getMeasuredWidth() ? this.textView.getMeasuredWidth() : this.circleView.getMeasuredWidth();
		int minWidth = this.textView.getMeasuredWidth() < this.circleView.getMeasuredWidth() ? this.textView.getMeasuredWidth() : this.circleView.getMeasuredWidth();
		// The area grows by half the width gap between text and circle, and by twice that half in
		// height. Example: text 120 px and circle 80 px give diff 40, so width gains 20 and height
		// 40; a diff of 41 gives the same 20 and 40.
		int diff = maxWidth - minWidth;
		this.width = this.innerLayout.getMeasuredWidth() + (diff >> 1);
		this.height = this.innerLayout.getMeasuredHeight() + (diff >> 1 << 1);
		this.crossDrawable = ResourceViewUtil.getDrawable(context, ResourceUtil.getIdentifier(context, "drawable", "jodoplay_buoyview_hide_tips_circle_cross"));
		this.normalDrawable = ResourceViewUtil.getDrawable(context, ResourceUtil.getIdentifier(context, "drawable", "jodoplay_buoyview_hide_tips_circle_normal"));
		this.crossColor = ResourceViewUtil.getColor(context, ResourceUtil.getIdentifier(context, "color", "jodoplay_buoyview_hide_tips_font_cross"));
		this.normalColor = ResourceViewUtil.getColor(context, ResourceUtil.getIdentifier(context, "color", "jodoplay_buoyview_hide_tips_font_normal"));
	}

	public static HideTipsView getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new HideTipsView(context);
		}

		return instance;
	}

	public final View getView()
	{
		return this.rootView;
	}

	public final HideTipsView applyState(boolean highlighted)
	{
		Drawable background;
		if (highlighted)
		{
			background = this.crossDrawable;
			this.textView.setTextColor(this.crossColor);
		} else
		{
			background = this.normalDrawable;
			this.textView.setTextColor(this.normalColor);
		}
	
		// setBackground exists from API 16; older releases use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			this.circleView.setBackground(background);
		} else
		{
			this.circleView.setBackgroundDrawable(background);
		}
		
		return this;
	}

	// Checks whether the centre of the dragged view lies inside the tips area.
	public final boolean checkPosition(View view,
			WindowManager.LayoutParams params, int[] screenSize)
	{
		// params.x and params.y are the view's top-left offsets, so the centre adds half its size.
		// Example: screen height 1080 and area height 200 give top 440 and bottom 640. A 100x100
		// view at x -20, y 500 has its centre at (30, 550), which counts as inside when width is
		// at least 30.
		int right = this.width;
		int top = (screenSize[1] - this.height) / 2;
		int bottom = top + this.height;
		int centerX = params.x + (view.getWidth() >> 1);
		int centerY = params.y + (view.getHeight() >> 1);
		if (centerX >= 0 && centerX <= right && centerY >= top && centerY <= bottom)
		{
			this.selected = true;
		} else
		{
			this.selected = false;
		}

		return this.selected;
	}

	/**
	 * Returns a new array on each call, so callers cannot change the stored size.
	 */
	public final int[] getSize()
	{
		return new int[]
		{ this.width, this.height };
	}

	public final boolean isSelected()
	{
		return this.selected;
	}

	public final void reset()
	{
		this.selected = false;
		this.applyState(false);
	}
}
