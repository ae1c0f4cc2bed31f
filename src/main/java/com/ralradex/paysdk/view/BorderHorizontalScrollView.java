/*
 * The two-argument constructor is the one Android calls when inflating the view from layout XML;
 * this class only stores the listener it is given.
 */
package com.ralradex.paysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 悬浮球详情窗口里横向滚动的按钮条（布局 jodoplay_buoy_detail_window）
 */
public class BorderHorizontalScrollView extends HorizontalScrollView {

    private BorderScrollListener borderScrollListener;

    public BorderHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderScrollListener(BorderScrollListener listener) {
        this.borderScrollListener = listener;
    }
}
