package com.ralradex.paysdk.download;

/**
 * Listener that is notified through {@link ListenerRegistry} when the UI may
 * be shown again.
 */
public interface ResumeListener {
	
	/**
	 * Resume.
	 */
	void resume();
}
