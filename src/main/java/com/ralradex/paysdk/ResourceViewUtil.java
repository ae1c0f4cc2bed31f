/*
 * Resource and layout helpers that work through DynamicAPK instead of the context's own resources.
 * Value lookups read from DynamicAPK.getResources, while inflation and flipper animations run
 * between DynamicAPK.hack and undoHack. Dimension lookups return 0 on failure, drawable and color
 * lookups let exceptions propagate, and the view and animation helpers log errors and swallow
 * them.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.ralradex.common.util.LogUtil;

public final class ResourceViewUtil {

	public static int getDimenPixelSize(Context context, int i) {
		Resources resources = DynamicAPK.getResources(context);
		int result = 0;
		try {
			result = resources.getDimensionPixelSize(i);
		} catch (Exception exception) {
			Log.e("jui", exception.toString());
		}
		return result;
	}

	public static Drawable getDrawable(Context context, int i) {
		Resources resources = DynamicAPK.getResources(context);
		return resources.getDrawable(i);
	}

	/**
	 * Unlike getDimenPixelSize, returns the raw float value without converting it to a whole pixel
	 * size.
	 */
	public static float getDimen(Context context, int i) {
		Resources resources = DynamicAPK.getResources(context);
		float result = 0;
		try {
			result = resources.getDimension(i);
		} catch (Exception exception) {
			Log.e("jui", exception.toString());
		}
		return result;
	}

	public static int getColor(Context context, int i) {
		Resources resources = DynamicAPK.getResources(context);
		return resources.getColor(i);
	}

	/**
	 * Returns null if inflation fails; when viewgroup is non-null, LayoutInflater attaches the
	 * layout to it and returns viewgroup instead of the inflated view.
	 */
	public static View inflateView(Context context, int i, ViewGroup viewgroup) {
		View rs = null;
		try {
			DynamicAPK.hack(context);
			rs = LayoutInflater.from(context).inflate(i, viewgroup);
			DynamicAPK.undoHack(context);
		} catch (Exception exception) {
			LogUtil.e(exception);
		}
		return rs;
	}

	public static void setInAnimation(Context context, ViewFlipper viewflipper,
			int i) {
		try {
			DynamicAPK.hack(context);
			viewflipper.setInAnimation(context, i);
			DynamicAPK.undoHack(context);
		} catch (Exception exception) {
			LogUtil.e(exception);
		}
	}

	public static void setOutAnimation(Context context,
			ViewFlipper viewflipper, int i) {
		try {
			DynamicAPK.hack(context);
			viewflipper.setOutAnimation(context, i);
			DynamicAPK.undoHack(context);
		} catch (Exception exception) {
			LogUtil.e(exception);
		}
	}
}
