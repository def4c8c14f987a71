/*
 * Strips non-digit characters and a country prefix from a number; null becomes an empty string.
 */
package com.weltanix.app.util;

/**
 * 号码规整：去掉空格、横线、括号等非数字字符及 +86 / 0086 前缀
 */
public final class PhoneNumberFormatter {

	public static String normalizePhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		String s = number.replaceAll("[^0-9]", "");
		if (s.startsWith("0086")) {
			s = s.substring(4);
		} else if (s.startsWith("86") && s.length() == 13) {
			s = s.substring(2);
		}
		return s;
	}
}
