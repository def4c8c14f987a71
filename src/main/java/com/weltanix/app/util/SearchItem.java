/*
 * Holds one phone number of a contact with its pinyin and T9 key segments, plus the per-query
 * match fields that search() writes and the adapter highlights.
 */
package com.weltanix.app.util;

public final class SearchItem {
	final T9Search owner;
	public int contactId;
	public int initialMatchLength;
	public int phoneMatchIndex;
	public int keysMatchLength;
	public String[] nameSegments; // pinyin
	public String[] initialSegments; // t9 keys of the pinyin;
	public String phone;
	public String displayName;
	public String query;
	public int viewType;

	public SearchItem(T9Search owner) {
		this.owner = owner;

		this.viewType = 8;
		this.contactId = -1;
	}
}
