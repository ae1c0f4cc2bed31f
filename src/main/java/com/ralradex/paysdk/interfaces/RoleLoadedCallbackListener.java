/*
 * Callback pair for a role report: onRoleLoaded on success, onRoleLoadFailed with the failure
 * text.
 */
package com.ralradex.paysdk.interfaces;

/**
 * Result of reporting a loaded role.
 */
public interface RoleLoadedCallbackListener {
	void onRoleLoaded();

	void onRoleLoadFailed(String msg);
}
