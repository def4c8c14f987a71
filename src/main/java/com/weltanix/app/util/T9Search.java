package com.weltanix.app.util;

import android.content.Context;

import com.weltanix.app.contacts.PhoneContactManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class T9Search {

	/**
	 * key map of t9 search;
	 */
	static final String[] KEY_GROUPS = { "ABCabc", "DEFdef", "GHIghi",
		"JKLjkl", "MNOmno", "PQRSpqrs", "TUVtuv", "WXYZwxyz" };

	/** search resutls. **/
	private ArrayList results = new ArrayList();

	/** matches found by name. **/
	private ArrayList nameMatches = new ArrayList();

	/** matches found by pinyin initial. **/
	private ArrayList initialMatches = new ArrayList();

	public T9Search(Context context) {
		this.context = context;
		this.contacts = new ArrayList();
		this.allContacts = new ArrayList();
	}

	private List sortContacts(List list) {
		if (list != null) {
			Collections.sort(list, new PinyinComparator(this));
		}
		return list;
	}

	/**
	 * build a searching item.
	 * 
	 * @param phone phone number of contact;
	 * @param displayName display name of contact;
	 * 
	 * @return
	 */
	public final SearchItem buildItem(String phone, String displayName) {
		SearchItem contact = new SearchItem(this);

		// The phone and the display name go to the SearchItem fields of the same names.
		contact.displayName = T9Helper.removeSpaces(displayName);
		if (contact.displayName.length() > 0) {
			contact.nameSegments = T9Helper.toPinyinSyllables(contact.displayName);
			if (contact.nameSegments != null && contact.nameSegments.length > 0) {
				contact.initialSegments = T9Helper
				.toT9Keys(contact.nameSegments);
			}
		}

		contact.phone = PhoneNumberFormatter.normalizePhoneNumber(phone);

		return contact;
	}

	/**
	 * searching in contacts. contacts and allContacts are two database, if the
	 * length of search is longer than last, searching in allContacts, or
	 * searching in contacts;
	 * 
	 * @param query
	 * @return
	 */
	public final ArrayList search(String query) {
		// The same three lists are reused and returned, so a returned list changes on the next
		// call. A null query throws.
		this.results.clear();
		this.nameMatches.clear();
		this.initialMatches.clear();

		if (query.length() == 0) {
			return this.results;
		}

		/** do a T9 search and rank result. **/
		int matchIdx = ( lastQuery !=null && (query.length() > lastQuery.length()) && query.startsWith(lastQuery) && this.dataReady ) ? -1
				: 10000;
		// A query that extends the last one, once loading is done, searches only allContacts, which
		// holds the previous results. Otherwise all contacts are searched.
		Iterator iterator;

		//check search index and which data would be search by the rule;
		if ((matchIdx != -1)) {
			iterator = this.contacts.iterator();// db;
		} else {
			iterator = this.allContacts.iterator();// db;
		}

		//traval the search data;
		while (iterator.hasNext()) {
			SearchItem contact = (SearchItem) iterator.next();
			contact.query = query;
			contact.phoneMatchIndex = -1;
			contact.initialMatchLength = -1;
			contact.keysMatchLength = -1;
			contact.query = query;

			try {
				/** check match by initials. **/
				boolean found = false;
				// Digit i must equal the first key of segment i, and empty segments are skipped.
				// For keys "94264","726", the query "97" matches.
				if (contact.initialSegments != null
						&& query.length() <= contact.initialSegments.length) {
					found = false;
					for (int i = 0; i < query.length(); i++) {
						if (!"".equals(contact.initialSegments[i])) {
							if (contact.initialSegments[i]
							                            .subSequence(0, 1).equals(
							                            query.subSequence(i, i + 1))) {
								found = true;

							} else {
								found = false;
								// Ends the loop at the first mismatch.
								i = query.length() + 1;
							}

						}
					}

					if (found) {
						contact.initialMatchLength = query.length();
						initialMatches.add(contact);
					}
				}

				/** check match by initials if all-in-initials. **/
				if (!found) {
					// Otherwise the query may appear anywhere in the joined keys: "94264726"
					// contains "4264".
					if (contact.initialSegments != null) {
						int joiningLength = 0;
						String joiningStr = "";

						String[] segments = contact.initialSegments;
						int count = segments.length;
						String segment;
						for (int k = 0; k < count; k++) {
							segment = segments[k];
							joiningStr = joiningStr + segment;
						}

						joiningLength = joiningStr.length();
						if (query.length() <= joiningLength
								&& joiningStr.contains(query)) {

							found = true;
							// Holds the query length. The adapter only tests this field against
							// -1.
							contact.keysMatchLength = query.length();
							initialMatches.add(contact);
						}
					}

					if (!found) {
						/** check match by name. **/
						matchIdx = contact.phone.indexOf(query);
						if (matchIdx != -1) {
							contact.phoneMatchIndex = matchIdx;
							this.nameMatches.add(contact);
						}
					}
				}
			} catch (Exception e) {
				// A failing item is skipped so the rest are still searched.
				e.printStackTrace();
			}
		}

		// Initial matches rank before phone number matches.
		results.addAll(initialMatches);
		results.addAll(nameMatches);

		// allContacts becomes the narrowed set for the next, longer query.
		allContacts.clear();
		allContacts.addAll(results);

		this.lastQuery = query;

		return results;
	}

	/**
	 * start data loading;
	 */
	public final void startLoading() {
		new Thread(new ContactLoader(this)).start();
	}

	/**
	 * reload the items of one contact;
	 */
	public final void reloadGroup(final int groupId) {
		for (int i = 0; i < this.contacts.size(); i++) {
			if (((SearchItem) this.contacts.get(i)).contactId == groupId) {
				// i-- keeps the item that shifted into slot i from being skipped.
				this.contacts.remove(i);
				i--;
			}
		}

		ContactInfo contact = PhoneContactManager.getInstance(context)
		.getContactById(groupId);
		if (contact != null) {
			String[] segments = T9Helper.toPinyinSyllables(contact.displayName);
			String[] keys = null;

			if (segments != null && segments.length > 0) {
				keys = T9Helper.toT9Keys(segments);
			}

			Iterator iterator = contact.phoneNumbers.iterator();
			while (iterator.hasNext()) {
				String number = (String) iterator.next();
				SearchItem searchItem = new SearchItem(this);

				searchItem.contactId = contact.rawContactId;
				searchItem.phone = number;
				searchItem.displayName = contact.displayName;
				searchItem.nameSegments = segments;
				searchItem.initialSegments = keys;
				this.contacts.add(searchItem);
			}
		}

		// Restores the order by first pinyin letter after every change.
		sortContacts(this.contacts);
		lastQuery = null;
	}

	public final void addContact(SearchItem contact) {
		this.contacts.add(contact);
		sortContacts(this.contacts);
		lastQuery = null;
	}

	Context context;
	public boolean stopLoading;
	List contacts;
	List allContacts;
	boolean dataReady;
	String lastQuery;

}
