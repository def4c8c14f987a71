package com.weltanix.app.util;

public final class NullSafeUtils {

	/**
	 * convert null to empty.
	 * 
	 * @param source
	 * @return
	 */
	public static String nullToEmpty(String source) {
		// Never returns null. A non-null source comes back unchanged.
		return source == null ? "" : source;
	}

}
