package com.ralradex.paysdk;

/**
 * A general-purpose void callback.
 */
public interface VoidCallback {

	/**
	 * To do some action.
	 */
	void onAction();

}
