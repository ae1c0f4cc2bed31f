/*
 * TextView that treats its text as a format string: each setText call fills it with the dynamic
 * logo name from JodoConfig before display.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralradex.common.util.StringUtil;
import com.ralradex.paysdk.config.JodoConfig;

public class LogoTextView extends TextView
{
	Context context;

	public LogoTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public LogoTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void setText(CharSequence source, TextView.BufferType type)
	{
		// A null source becomes "null" here. Non-blank text goes through String.format, so "Play
		// %s now" with the name "Hero" shows "Play Hero now"; text without a format specifier is
		// unchanged.
		String text = String.valueOf(source);
		if(!StringUtil.isBlank(text) && getContext() != null)
		{
			String name = JodoConfig.getDynamic_logo_name(getContext());
			text = String.format(text, name);
		}
		super.setText(text, type);
	}

}
