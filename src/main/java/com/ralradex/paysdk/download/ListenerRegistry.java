/*
 * Static, lock-guarded list of ResumeListener objects. ObbUnzipManager adds itself while its float
 * view is on screen and removes itself when it is hidden. notifyListeners calls resume on each
 * listener under the same lock.
 */
package com.ralradex.paysdk.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the registered resume listeners.
 */
public final class ListenerRegistry {

	/** The listeners. */
	private static List listeners = new ArrayList();

	/**
	 * Register.
	 * 
	 * @param listener
	 *            the listener
	 */
	public static void register(ResumeListener listener) {
		// Every access locks the list itself, so changes and iteration never overlap across
		// threads.
		synchronized (listeners) {
			// Duplicates are kept: a listener added twice is resumed twice and needs two
			// unregister calls.
			listeners.add(listener);
		}
	}

	/**
	 * Unregister.
	 * 
	 * @param listener
	 *            the listener
	 */
	public static void unregister(ResumeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Notify listeners.
	 */
	public static void notifyListeners() {
		synchronized (listeners) {
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				ResumeListener listener = (ResumeListener) iterator.next();
				// The list is being iterated here, so resume must not register or unregister.
				listener.resume();
			}
		}
	}

	/**
	 * Walks the listeners under the lock without calling them.
	 */
	public static void syncBarrier() {
		synchronized (listeners) {
			for (Object listener : listeners) {
			}
		}
	}
}
