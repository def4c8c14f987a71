package com.weltanix.app.util;

/**
 * UrlEncoder.java
 * URL escaping and hex conversion utilities.
 * 
 */
public final class UrlEncoder {
	/**
	 * Escape every character that is not a letter or digit as %XX or %uXXXX.
	 * 
	 * @param message
	 *            String to convert.
	 * 
	 * @return escaped String.
	 */
	public static String urlEncode(String message) {
		StringBuffer buff = new StringBuffer();
		buff.ensureCapacity(message.length() * 6);

		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			// Letters are judged by Character, so accented ones pass through. Other chars become
			// lowercase hex: ' ' gives "%20", '\n' gives "%0a", '€' gives "%u20ac". A null message
			// throws.
			if (!Character.isDigit(c) && !Character.isLowerCase(c)
					&& !Character.isUpperCase(c)) {
				if (c < 256) {
					buff.append("%");

					if (c < 16) {
						buff.append("0");
					}
					buff.append(Integer.toString(c, 16));
				} else {
					buff.append("%u");
					buff.append(Integer.toString(c, 16));
				}
			} else {
				buff.append(c);
			}
		}

		return buff.toString();
	}

	/**
	 * convert string to hex repesent.
	 * 
	 * @param message
	 *            string to convert.
	 * 
	 * @return
	 */
	public static String toHex(String message) {
		// trick to get unicode hex data;

		StringBuffer buff = new StringBuffer();

		buff.ensureCapacity(message.length() * 2);

		for (int i = 0; i < message.length(); i++) {
			// A zero char goes before each char, then every char prints as hex, with a "0" prefix
			// when it is at least 0x0f. "A" gives "0041".
			char high = 0;
			char low = message.charAt(i);
			buff.append(String.valueOf(high) + low);
		}

		String base = buff.toString();

		buff = new StringBuffer();
		for (int i = 0; i < base.length(); i++) {
			char unicodeBigEndian = base.charAt(i);
			String hexNumber = null;
			if (unicodeBigEndian >= 0x0f) {
				hexNumber = "0";
			} else {
				hexNumber = "";
			}

			hexNumber += Integer.toHexString(unicodeBigEndian);

			buff.append(hexNumber);
		}

		return buff.toString();
	}
}
