/*
 * Receives cpGiftId and a message for each gift the page hands over.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Told when the Facebook activity page hands the player a gift.
 */
public interface FacebookGiftListener {
	void onGiftConsumed(String cpGiftId, String message);
}
