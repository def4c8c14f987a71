/*
 * Runs on the thread T9Search.startLoading starts and fills the search's contact list once. Each
 * phone number of each contact becomes its own SearchItem that shares the contact's name, pinyin
 * syllables and T9 keys. When done it sets dataReady and copies the list into allContacts, which
 * search() narrows on later queries.
 */
package com.weltanix.app.util;

import com.weltanix.app.contacts.PhoneContactManager;

import java.util.Iterator;

/**
 * load phone contacts, avoid multi-load;
 * 
 */
final class ContactLoader implements Runnable {
	final T9Search search;

	ContactLoader(T9Search search) {
		this.search = search;
	}

	@Override
	public void run() {
		// A non-empty list means an earlier load already ran; returning here keeps items from
		// being added twice.
		if (this.search.contacts.size() != 0) {
			return;
		}

		// load the contacts from the contacts provider;
		Iterator iterator = PhoneContactManager.getInstance(
				this.search.context).getAllContacts().iterator();
		while (iterator.hasNext()) {
			ContactInfo contact = (ContactInfo) iterator.next();

			// Checked once per contact, so a stop leaves a partial list, yet dataReady is still
			// set below.
			if (this.search.stopLoading) {
				break;
			}

			Iterator iterator2 = contact.phoneNumbers.iterator();
			while (iterator2.hasNext()) {
				String number = (String) iterator2.next();
				SearchItem searchItem = new SearchItem(this.search);

				searchItem.contactId = contact.rawContactId;
				searchItem.phone = number;
				searchItem.displayName = contact.displayName;
				searchItem.nameSegments = contact.pinyinSyllables;
				searchItem.initialSegments = contact.t9Keys;
				this.search.contacts.add(searchItem);
			}
		}

		this.search.dataReady = true;

		if (this.search.contacts != null) {
			this.search.allContacts.addAll(this.search.contacts);

			AppLog.logError("data-----size="+search.contacts.size());
		}

		AppLog.logError("T9Search---联系人完成");
	}
}
