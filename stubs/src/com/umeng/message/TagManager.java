/*
 * Stand-in for the Umeng push SDK's tag manager (obfuscated in the SDK build the app used), which no
 * registry serves. Only the members the app calls: a() clears the tags, a(String[]) adds tags. Tags
 * are kept in memory only.
 */
package com.umeng.message;

import java.util.ArrayList;
import java.util.List;

import com.umeng.message.c.b;

public class TagManager {
	/** The SDK allows 64 tags per device. */
	private static final int MAX_TAGS = 64;

	private final List<String> tags = new ArrayList<String>();

	/** Clears all tags. */
	public synchronized void a() {
		tags.clear();
	}

	/** Adds the tags and tells how many more may be added. */
	public synchronized b a(String[] newTags) {
		for (String tag : newTags) {
			if (!tags.contains(tag)) {
				tags.add(tag);
			}
		}
		b result = new b();
		result.status = "ok";
		result.remain = MAX_TAGS - tags.size();
		return result;
	}
}
