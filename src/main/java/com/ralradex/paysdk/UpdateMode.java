package com.ralradex.paysdk;

/**
 * How an offered core update is shown, from the server's updateFlag.
 */
public final class UpdateMode {
	/** updateFlag 1: the update window, the user picks now or later */
	public static final int OPTIONAL_MODE = 1;
	/** updateFlag 2: the update window, update now only */
	public static final int FORCED_MODE = 2;
	/** any other updateFlag: no window, the update downloads silently */
	public static final int DEFAULT_MODE = 0;
}
