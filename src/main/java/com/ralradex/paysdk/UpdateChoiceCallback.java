/*
 * The choices an update prompt can report: update now, update later, or update silently.
 */
package com.ralradex.paysdk;

public interface UpdateChoiceCallback {

	void onUpdateNow();

	void onUpdateLater();

	void onSilence();

}
