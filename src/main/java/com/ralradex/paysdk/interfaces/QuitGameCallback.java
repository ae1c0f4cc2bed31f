/*
 * A single no-argument callback with no result value.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Called when the player quits the game through the quit view.
 */
public interface QuitGameCallback {
	void OnQuit();
}
