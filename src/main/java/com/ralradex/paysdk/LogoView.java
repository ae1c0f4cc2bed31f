package com.ralradex.paysdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A logo image in a layout: its plain attribute logoName is the file name loaded from the
 * dynamic logo URL of the online config.
 */
public class LogoView extends ImageView {
	String logoName;

	public LogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		logoName = attrs.getAttributeValue(null, "logoName");
		DynamicLogoManager.displayLogo(this, getContext());
	}
}
