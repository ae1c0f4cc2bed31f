/*
 * ImageView subclass that only adds a package-visible logoName slot and keeps the plain context
 * constructor.
 */
package com.ralradex.paysdk;

import android.content.Context;
import android.widget.ImageView;

/**
 * A logo image: logoName is the file name DynamicLogoManager loads from the online config's dynamic
 * logo URL.
 */
public class LogoView extends ImageView {
	String logoName;

	public LogoView(Context context) {
		super(context);
	}
}
