/*
 * Either the bound flag arrives, or errcallback reports a failure message.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Whether the current account has a Facebook account bound.
 */
public interface CheckFbBindCallbackListener {
	void resultcallback(boolean bound);

	void errcallback(String msg);
}
