/*
 * Comparator over Account2 objects that puts larger last-login times first by comparing the two
 * longs rather than subtracting them.
 */
package com.ralradex.paysdk.account;

import java.util.Comparator;

/**
 * Accounts by last login time, newest first.
 */
final class AccountComparator implements Comparator {
	final JodoAccountManager manager;

	AccountComparator(JodoAccountManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object a, Object b) {
		long ta = ((Account2) a).getLastLoginTime();
		long tb = ((Account2) b).getLastLoginTime();
		// Both arguments must be Account2 or the casts throw; e.g. ta 200 and tb 100 return -1, so
		// a sorts before b.
		return ta < tb ? 1 : (ta > tb ? -1 : 0);
	}
}
