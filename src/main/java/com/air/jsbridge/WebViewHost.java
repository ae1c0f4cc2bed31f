/*
 * The operations a screen needs from the web page it hosts.
 */
package com.air.jsbridge;

import android.view.View;

/**
 * A web page with its JS bridge, as a screen holds it.
 */
public interface WebViewHost {

	View currentWebPage();

	void loadUrl(String url);

	/**
	 * Steps back in the page history; false when there is nothing to go back to.
	 */
	boolean handleBack();
}
