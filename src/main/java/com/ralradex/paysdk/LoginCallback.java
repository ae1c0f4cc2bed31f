/*
 * A single hook, with no arguments, that runs after a login succeeds.
 */
package com.ralradex.paysdk;

interface LoginCallback {

	void onLoginSucceeded();
}
