package com.weltanix.app.util;

/**
 * The listener interface for receiving result callbacks.
 */
public interface OnResultListener {

	/**
	 * On result.
	 * 
	 * @param code
	 *            the result code
	 * @param data
	 *            the first text value
	 * @param message
	 *            the second text value
	 */
	void onResult(int code, String data, String message);
}
