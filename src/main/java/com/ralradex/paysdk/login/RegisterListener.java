/*
 * UserCenterTask calls exactly one of these per register request: success with the saved account,
 * or failure.
 */
package com.ralradex.paysdk.login;

import com.ralradex.paysdk.account.Account2;

/**
 * Told, on the main thread, how a register request ended (AccountRegisterTask, QuickRegisterTask).
 */
public interface RegisterListener {

	void onRegisterSuccess(Account2 account);

	/**
	 * @param code the server's state code (251: the name already exists), -1 when no answer came
	 */
	void onRegisterFailed(int code, String msg);
}
