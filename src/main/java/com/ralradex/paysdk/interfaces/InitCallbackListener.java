/*
 * Has a single no-argument method; no failure callback is defined here.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Passed by the game as sdk_init params[2]. Told once the SDK has finished initializing.
 */
public interface InitCallbackListener {
	void onInitSuccess();
}
