/*
 * Two-outcome result callback; failure carries no detail, and success carries a result string.
 */
package com.ralradex.paysdk;

public interface ResultCallback {

	public void onFailure();

	public void onSuccess(String result);
}
