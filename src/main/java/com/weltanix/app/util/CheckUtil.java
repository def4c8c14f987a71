/*
 * Static checks for phone number format and for turning a version string into an integer.
 */
package com.weltanix.app.util;

/**
 * 号码与版本号检查
 */
public final class CheckUtil {

	/** 手机号（1 开头 11 位）或带区号的固话 */
	public static boolean isValidPhone(String number) {
		// matches must cover the whole string: 11 digits starting with 1, or 10 to 12 digits
		// starting with 0; spaces or a plus sign make it fail.
		return number != null && number.matches("1\\d{10}|0\\d{9,11}");
	}

	/** 版本号取其中的数字，如 "2.1.3" 为 213；没有数字时为 0 */
	public static int parseVersion(String version) {
		String digits = version == null ? "" : version.replaceAll("[^0-9]", "");
		try {
			return digits.length() == 0 ? 0 : Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			// A digit string beyond int range, such as ten nines, also gives 0.
			return 0;
		}
	}
}
