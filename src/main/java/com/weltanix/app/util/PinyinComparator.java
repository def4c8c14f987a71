/*
 * Orders SearchItems only by the first character of their first pinyin syllable, so names sharing
 * that letter compare equal; items without syllables use "#" as their key.
 */
package com.weltanix.app.util;

import java.util.Comparator;

/**
 * PinyinComparator.java
 * Comparator of SearchItem by pinyin;
 * 
 */
final class PinyinComparator implements Comparator {
	final T9Search search;
	
	PinyinComparator(T9Search search) {
		this.search = search;
	}

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		SearchItem item1 = (SearchItem) o1;
		SearchItem item2 = (SearchItem) o2;
		String key1 = "#";
		String key2 = "#";

		if (item1.nameSegments != null && item1.nameSegments.length != 0
				&& item1.nameSegments[0].length() != 0) {
			// The comparison is case-sensitive. toPinyinSyllables capitalises the first syllable,
			// so "Li" and "Wang" compare as "L" < "W", and "#" sorts before every capital letter.
			key1 = item1.nameSegments[0].charAt(0) + "";
		}
		if (item2.nameSegments != null && item2.nameSegments.length != 0
				&& item2.nameSegments[0].length() != 0) {
			key2 = item2.nameSegments[0].charAt(0) + "";
		}

		if (key1 != null && key2 != null) {
			return key1.compareTo(key2);
		} else {
			return 0;
		}
	}
}
