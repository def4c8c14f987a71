package com.weltanix.app.util;

import java.util.Comparator;

import sqb.max.calllog.CallRecord;

/**
 * ItemTimeComparator.java
 * Comparator of CallRecord by time;
 * 
 */
public final class ItemTimeComparator implements Comparator {

	/**
	 * compare;
	 * @param o1
	 * @param o2
	 */
	@Override
	public final int compare(Object o1, Object o2) {
		// Newest first: the larger getTime() sorts earlier, and equal times give 0. Non-CallRecord
		// arguments throw ClassCastException.
		CallRecord item1 = (CallRecord) o1;
		CallRecord item2 = (CallRecord) o2;
		long time1 = item1.getTime();
		long time2 = item2.getTime();

		if (time1 - time2 > 0) {
			return -1;
		} else if (time1 - time2 < 0) {
			return 1;
		} else {
			return 0;
		}
	}
}
