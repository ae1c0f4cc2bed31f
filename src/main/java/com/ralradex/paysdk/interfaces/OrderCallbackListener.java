/*
 * Gives the orderId with the errorcode and a message text.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Result of an order. errorcode 3 = paid, 5 = failed.
 */
public interface OrderCallbackListener {
	void onOrderCallback(String orderId, int errorcode, String errormsg);
}
