/*
 * Reads the current display metrics for pixel width, height and density, and derives the floating
 * buoy's default y from the height.
 */
package com.ralradex.common.helper;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    /** Initial y of the floating buoy when no position is saved: a quarter down the screen. */
    public static int getDefaultY(Context ctx) {
        // Integer division: a 1920-pixel-high screen gives 480.
        return getScreenHeight(ctx) / 4;
    }
}
