/*
 * Holds the single WebCommandManager, created when this class is first loaded.
 */
package com.ralradex.web;

final class ManagerHolder {
	static WebCommandManager instance;

	static {
		instance = new WebCommandManager();
	}
}
