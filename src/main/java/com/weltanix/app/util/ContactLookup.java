/*
 * Finds the phone contact that owns a given number, comparing with String.equals, so the number
 * must already be formatted exactly like the stored entries. findByNumber copies all contacts from
 * PhoneContactManager, scans each contact's phoneNumbers in order and returns the first match, or
 * null. getDisplayName falls back to the number itself when no contact matches.
 */
package com.weltanix.app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import com.weltanix.app.contacts.PhoneContactManager;

/**
 * 通过手机号码查找联系人
 */
public final class ContactLookup {

	public static ContactInfo findByNumber(final String number, Context ctx) {

		ArrayList cis = new ArrayList();
		cis.addAll(PhoneContactManager.getInstance(ctx).getAllContacts());
		if (cis.size() == 0)
			return null;
		for (Iterator iterator = cis.iterator(); iterator.hasNext();) {
			final ContactInfo ci = (ContactInfo) iterator.next();
			final int len = ci.phoneNumbers.size();
			if (len > 0) {
				for (Iterator iterator2 = ci.phoneNumbers.iterator(); iterator2
						.hasNext();) {
					String phone = (String) iterator2.next();
					if (number.equals(phone)) {
						return ci;
					}
				}
			}
		}

		return null;
	}

	public static String getDisplayName(String phoneNumber, Context ctx) {
		final ContactInfo ci = findByNumber(phoneNumber, ctx);
		return ci != null ? ci.displayName : phoneNumber;
	}
}
