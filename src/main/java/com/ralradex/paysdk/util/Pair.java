/*
 * Immutable holder of two untyped values set once in the constructor; callers must cast what they
 * get back.
 */
package com.ralradex.paysdk.util;

/**
 * A pair of values.
 *
 */
public final class Pair {
	private final Object first;
	private final Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public final Object getFirst() {
		return first;
	}

	public final Object getSecond() {
		return second;
	}
}
