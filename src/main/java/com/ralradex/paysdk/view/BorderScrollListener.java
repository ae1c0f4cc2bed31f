package com.ralradex.paysdk.view;

/**
 * Set on a BorderHorizontalScrollView by the buoy that owns it (BuoyView, BuoyView2).
 */
public interface BorderScrollListener {
}
