package com.ralradex.paysdk;

/**
 * A callback called after update checking
 */
public interface UpdateResultCallback {
	
	/**
	 * OnSuccess means the Flow is moved on successfully, but doesn't mean the apk is updated.
	 * @param info info message
	 */
	void onSuccess(String info);

	/**
	 * OnFailure means any problem occurs during the Update Check Flow.
	 * @param errorMsg error message
	 */
	void onFailure(String errorMsg);

}
