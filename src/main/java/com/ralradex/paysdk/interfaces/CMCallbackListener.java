/*
 * One callback carries the check's outcome as a single boolean.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Result of the CM account check.
 */
public interface CMCallbackListener {
	void CMCallback(boolean ok);
}
