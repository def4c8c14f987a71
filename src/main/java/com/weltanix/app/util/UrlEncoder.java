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
			// Each char is split into its high and low byte, then every byte prints as two hex
			// digits. "A" gives "0041".
			char high = (char) (message.charAt(i) >> 8);
			char low = (char) (message.charAt(i) & 0xff);
			buff.append(String.valueOf(high) + low);
		}

		String base = buff.toString();

		buff = new StringBuffer();
		for (int i = 0; i < base.length(); i++) {
			char unicodeBigEndian = base.charAt(i);
			String hexNumber = null;
			if (unicodeBigEndian < 0x10) {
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
