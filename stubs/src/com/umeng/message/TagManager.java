/*
 * Stand-in for the Umeng push SDK's tag manager, which no registry serves. Only the members the app
 * calls: reset() clears the tags, add(String...) adds tags and returns a Result. Tags are kept in
 * memory only.
 */
package com.umeng.message;

import java.util.ArrayList;
import java.util.List;

public class TagManager {
	/** The SDK allows 64 tags per device. */
	private static final int MAX_TAGS = 64;

	private final List<String> tags = new ArrayList<String>();

	/** Clears all tags. */
	public synchronized void reset() {
		tags.clear();
	}

	/** Adds the tags and tells how many more may be added. */
	public synchronized Result add(String... newTags) {
		for (String tag : newTags) {
			if (!tags.contains(tag)) {
				tags.add(tag);
			}
		}
		Result result = new Result();
		result.status = "ok";
		result.remain = MAX_TAGS - tags.size();
		return result;
	}

	/** The outcome of a tag call. The app only logs it. */
	public static class Result {
		public String status;
		public int remain;

		@Override
		public String toString() {
			return "status:" + status + ",remain:" + remain;
		}
	}
}
