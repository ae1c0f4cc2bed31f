/*
 * The outcome arrives through one of three methods: success, failure with a code and message, or
 * cancel.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Result of binding a Facebook account. bindFail codes: 999 Facebook or network error, 998 no token
 * or Facebook info, otherwise the server's status code.
 */
public interface BindFbCallbackListener {
	void bindSuccess();

	void bindFail(int code, String msg);

	void bindCancel();
}
