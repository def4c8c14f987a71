/*
 * Turns contact names into T9 search keys. toPinyinSyllables splits a name into a pinyin syllable
 * for each Chinese character and one segment for each Latin letter, and toT9Keys maps each segment
 * to its keypad digits, which T9Search compares with the typed digits. The other two methods strip
 * punctuation or spaces from a string.
 */
package com.weltanix.app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public final class T9Helper {

	/**
	 * remove punctuations;
	 * @param str
	 * @return
	 */
	public static String removePunctuation(String str) {
		str = str.replaceAll("《", "");
		str = str.replaceAll("》", "");
		str = str.replaceAll("！", "");
		str = str.replaceAll("￥", "");
		str = str.replaceAll("【", "");
		str = str.replaceAll("】", "");
		str = str.replaceAll("（", "");
		str = str.replaceAll("）", "");
		str = str.replaceAll("－", "");
		str = str.replaceAll("；", "");
		str = str.replaceAll("：", "");
		str = str.replaceAll("”", "");
		str = str.replaceAll("“", "");
		str = str.replaceAll("。", "");
		str = str.replaceAll("，", "");
		str = str.replaceAll("、", "");
		str = str.replaceAll("？", "");
		str = str.replaceAll(" ", "");
		str = str.replaceAll("-", "");
		str = str.replaceAll(",", "");
		// replaceAll takes a regex, so the parentheses need escaping; the other marks removed here
		// are not regex metacharacters.
		str = str.replaceAll("\\(", "");
		str = str.replaceAll("\\)", "");
		str = str.replaceAll(";", "");
		str = str.replaceAll("#", "");
		return str;
	}
	
	/**
	 * convert character array to match t9 keys;
	 * @param segments An array of strings to be converted;
	 * @return t9keys. 
	 */
	public static String[] toT9Keys(String[] segments){
		// Null in gives null out; each output digit string keeps the index of its segment.
		if (segments != null) {
			String[] keys = new String[segments.length];
			for (int j = 0; j < segments.length; j++) {
				char[] chars = segments[j].toLowerCase().toCharArray();
				StringBuffer sbf = new StringBuffer();
				
				// Each letter maps to its keypad digit and every other character is dropped, so
				// "Zhang" gives "94264" and a segment with no Latin letters gives "", which
				// T9Search skips in its initials check.
				for (int i = 0; i < chars.length; i++) {
					String letter = chars[i] + "";
					if ("abc".contains(letter + "")) {
						sbf.append("2");
					} else if ("def".contains(letter + "")) {
						sbf.append("3");
					} else if ("ghi".contains(letter + "")) {
						sbf.append("4");
					} else if ("jkl".contains(letter + "")) {
						sbf.append("5");
					} else if ("mno".contains(letter + "")) {
						sbf.append("6");
					} else if ("pqrs".contains(letter + "")) {
						sbf.append("7");
					} else if ("tuv".contains(letter + "")) {
						sbf.append("8");
					} else if ("wxyz".contains(letter + "")) {
						sbf.append("9");
					}
				}
				
				keys[j]=sbf.toString();
			}
			
			return keys;
		}
		
		return null;
	}

	/**
	 * split into capitalized pinyin syllables and latin letters;
	 * @param chinese
	 * @return
	 */
	public static String[] toPinyinSyllables(String chinese) {
		StringBuffer name = new StringBuffer();
		// Null or empty input returns null, not an empty array.
		if (chinese != null && !"".equals(chinese)) {
			char[] chars = chinese.toCharArray();
			HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
			outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
			outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < chars.length; i++) {
				// Characters above 128 go to pinyin4j. One with no reading comes back null and is
				// kept as itself, and only the first reading of a character with several readings
				// is used.
				if (chars[i] > 128) {
					try {
						String pinyins[] = PinyinHelper.toHanyuPinyinStringArray(chars[i],
								outputFormat);
						
						if (pinyins == null) {
							pinyins = new String[] { chars[i] + "" };
						}
						
						String temp = pinyins[0];
						// Capitalises the first letter, writes pinyin4j's "u:" as "v" and appends
						// '-' as the separator, so a character read as zhang adds "Zhang-".
						name.append(String.valueOf(temp.charAt(0)).toUpperCase()
								+ temp.substring(1, temp.length()).replaceAll("u:", "v") + "-");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Latin letters become one segment each and are capitalised only when they
					// come first in the name; digits and other ASCII are dropped, so "Tom" gives
					// "T","o","m".
					if ((chars[i] >= 'a' && chars[i] <= 'z')
							|| (chars[i] >= 'A' && chars[i] <= 'Z')) {
						if (name.length() == 0) {
							name.append(String.valueOf(chars[i]).toUpperCase() + "-");
						} else {
							name.append(chars[i] + "-");
						}
					}
				}
			}
			// split drops trailing empty strings, so the final '-' adds no empty segment; a name
			// made only of dropped characters yields [""].
			return name.toString().split("-");
		}
		return null;
	}

	/**
	 * remove spaces;
	 * @param a
	 * @return
	 */
	public static String removeSpaces(String a) {
		// Null becomes "" so callers can call length() directly, as buildItem does.
		if (a == null) {
			a = "";
		}

		if (a.length() > 0) {
			a = a.replaceAll(" ", "");
		}
		return a;
	}
}
