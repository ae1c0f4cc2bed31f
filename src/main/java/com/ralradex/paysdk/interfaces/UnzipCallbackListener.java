/*
 * onProgressCallback reports how many of the total are done, for example 3 of 10, and
 * onResultCallback gives one of the codes listed on the interface.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Progress and result of unzipping the extension files. Result codes: 0 ok, 1 no ext file, 2 target
 * folder missing, 5 check error, 6 URL error, 99 exception.
 */
public interface UnzipCallbackListener {
	void onProgressCallback(int done, int total);

	void onResultCallback(int code);
}
