/*
 * Loads every phone-number row on a background thread and merges the rows into one ContactInfo per
 * contact. It sorts them by index letter and pinyin, then publishes the full list, a starred
 * subset, and number-to-name and name-to-contacts maps on the application. Registered Handlers
 * then get empty messages 201 and 203, and a broadcast is sent. Favorites are copy-on-write lists
 * that are replaced whole, and addFavorite and removeFavorite send message 204. Lookups by id or
 * number query the provider directly and leave the cached lists untouched.
 */
package com.weltanix.app.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.PhoneNumberFormatter;
import com.weltanix.app.util.T9Helper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sqb.max.project.im.MaxApplication;

/**
 * 手机通讯录联系人管理：后台加载全部联系人与常用（星标）联系人，加载完成后通知各 handler
 * （201 全部联系人，203 常用联系人，204 常用联系人增删）并发送 sqb_contact_loaded_action 广播
 */
public final class PhoneContactManager implements Runnable, Comparator {

	private static PhoneContactManager instance;
	private static final String[] PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.STARRED };

	private final Context context;
	/**
	 * A plain list with no locking. notifyHandlers iterates a toArray copy of it.
	 */
	private List handlers = new ArrayList();
	/**
	 * Volatile, and always replaced by a newly built list instead of being mutated, so the getters
	 * hand out complete lists.
	 */
	private volatile List allContacts = new ArrayList();
	private volatile List favorites = new ArrayList();
	/**
	 * Guarded by this. It is true while a load thread runs, so startLoading does not start a
	 * second one.
	 */
	private boolean loading = false;

	private PhoneContactManager(Context context) {
		// Keeps the application context so that the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized PhoneContactManager getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneContactManager(context);
		}
		return instance;
	}

	public synchronized void startLoading() {
		if (!loading) {
			loading = true;
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		List all = queryContacts(null, null);
		// Sorting happens before the maps are built, so the starred list and each byName group
		// keep this order.
		Collections.sort(all, this);
		List stars = new ArrayList();
		Map nameMap = new HashMap();
		Map byName = new HashMap();
		for (int i = 0; i < all.size(); i++) {
			ContactInfo ci = (ContactInfo) all.get(i);
			if ("1".equals(ci.extras.get("starred"))) {
				stars.add(ci);
			}
			for (int j = 0; j < ci.phoneNumbers.size(); j++) {
				// A number shared by several contacts maps to the name of the last of them in sort
				// order.
				nameMap.put(ci.phoneNumbers.get(j), ci.displayName);
			}
			// Several contacts may share a display name, so each name maps to a list.
			List same = (List) byName.get(ci.displayName);
			if (same == null) {
				same = new ArrayList();
				byName.put(ci.displayName, same);
			}
			same.add(ci);
		}
		allContacts = all;
		favorites = stars;
		MaxApplication app = MaxApplication.getInstance();
		// The maps are published only when the application instance exists. The two lists are
		// published in any case.
		if (app != null) {
			app.contactNameMap = nameMap;
			app.contactsByName = byName;
		}
		// Cleared before notifying, so a handler that reacts to 201 or 203 can call startLoading
		// again.
		synchronized (this) {
			loading = false;
		}
		AppLog.logInfo("PhoneContactManager", "contacts loaded: " + all.size());
		notifyHandlers(201);
		notifyHandlers(203);
		context.sendBroadcast(new Intent("sqb_contact_loaded_action"));
	}

	/** 按首字母、整个拼音排序，再按姓名 */
	@Override
	public int compare(Object o1, Object o2) {
		ContactInfo a = (ContactInfo) o1, b = (ContactInfo) o2;
		// Compares keys first. '#' (0x23) sorts before 'A' (0x41), so contacts without a Latin
		// initial come first. Equal keys fall back to the display names.
		int order = sortKey(a).compareTo(sortKey(b));
		return order != 0 ? order : a.displayName.compareTo(b.displayName);
	}

	private static String sortKey(ContactInfo ci) {
		// The index letter followed by the joined, lowercased syllables. With letter "Z" and
		// syllables {"Zhang","San"}, the key is "Zzhangsan".
		return ci.indexLetter + (ci.pinyinSyllables == null ? "" : String.join("", ci.pinyinSyllables).toLowerCase());
	}

	/** 查询联系人电话，按联系人合并；selection 为空时查全部 */
	private List queryContacts(String selection, String[] args) {
		// Keyed by contact id in insertion order. Several phone rows of one contact merge into one
		// entry, and the cursor's name order is kept.
		LinkedHashMap map = new LinkedHashMap();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, selection,
					args, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			// A null cursor skips the loop and yields an empty list.
			while (c != null && c.moveToNext()) {
				int id = c.getInt(0);
				ContactInfo ci = (ContactInfo) map.get(id);
				if (ci == null) {
					ci = new ContactInfo();
					ci.rawContactId = id;
					ci.displayName = c.getString(1) == null ? "" : c.getString(1);
					ci.pinyinSyllables = T9Helper.toPinyinSyllables(ci.displayName);
					ci.t9Keys = T9Helper.toT9Keys(ci.pinyinSyllables);
					// Stays '#' unless the first syllable starts with a letter from A to Z after
					// uppercasing.
					ci.indexLetter = "#";
					if (ci.pinyinSyllables != null && ci.pinyinSyllables.length > 0
							&& ci.pinyinSyllables[0].length() > 0) {
						char first = Character.toUpperCase(ci.pinyinSyllables[0].charAt(0));
						if (first >= 'A' && first <= 'Z') {
							ci.indexLetter = String.valueOf(first);
						}
					}
					// The starred value is taken from the contact's first row only and stored as a
					// string, which run() compares with "1".
					ci.extras.put("starred", String.valueOf(c.getInt(3)));
					map.put(id, ci);
				}
				String number = PhoneNumberFormatter.normalizePhoneNumber(c.getString(2));
				// Skips numbers that normalize to empty and numbers this contact already has.
				if (number.length() > 0 && !ci.phoneNumbers.contains(number)) {
					ci.phoneNumbers.add(number);
				}
			}
		} catch (Exception e) {
			// On an exception, the contacts read before it are still returned.
			AppLog.logError("PhoneContactManager", "query contacts: " + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return new ArrayList(map.values());
	}

	public List getAllContacts() {
		return allContacts;
	}

	public List getFavorites() {
		return favorites;
	}

	/** 从通讯录重新读取该联系人 */
	public ContactInfo getContactById(int id) {
		List list = queryContacts(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
				new String[] { String.valueOf(id) });
		// The id filter confines all rows to one contact, so the list has at most one entry.
		return list.isEmpty() ? null : (ContactInfo) list.get(0);
	}

	/** 按号码从通讯录查找联系人 */
	public ContactInfo getContactByPhone(String phone) {
		if (phone == null || phone.length() == 0) {
			return null;
		}
		Cursor c = null;
		int id = -1;
		try {
			c = context.getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(phone)),
					new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
			// Only the first match is used when several contacts share the number.
			if (c != null && c.moveToFirst()) {
				id = c.getInt(0);
			}
		} catch (Exception e) {
			AppLog.logError("PhoneContactManager", "lookup " + phone + ": " + e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// -1 means no match or a failed lookup. Otherwise the contact is read again in full by its
		// id.
		return id == -1 ? null : getContactById(id);
	}

	public boolean isFavorite(int id) {
		// Reads the volatile field once, so the loop scans one consistent list.
		List list = favorites;
		for (int i = 0; i < list.size(); i++) {
			if (((ContactInfo) list.get(i)).rawContactId == id) {
				return true;
			}
		}
		return false;
	}

	/** 把这些联系人的星标设为 starred（0 或 1），返回更新的行数 */
	public int updateFavorite(List contacts, int starred) {
		int count = 0;
		if (contacts == null) {
			return count;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.STARRED, starred);
		for (int i = 0; i < contacts.size(); i++) {
			ContactInfo ci = (ContactInfo) contacts.get(i);
			// Adds the number of rows the provider reports as updated. An id with no matching row
			// adds 0.
			count += context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
					values, ContactsContract.Contacts._ID + "=?",
					new String[] { String.valueOf(ci.rawContactId) });
			// The in-memory ContactInfo is updated whatever the update count. The favorites list
			// itself changes only through addFavorite and removeFavorite.
			ci.extras.put("starred", String.valueOf(starred));
		}
		return count;
	}

	public void addFavorite(ContactInfo contact) {
		if (!isFavorite(contact.rawContactId)) {
			// Copies, appends and swaps in the new list, so readers never see a list while it is
			// being modified.
			List list = new ArrayList(favorites);
			list.add(contact);
			favorites = list;
		}
		// Message 204 is sent even when the contact was already a favorite.
		notifyHandlers(204);
	}

	public void removeFavorite(ContactInfo contact) {
		List list = new ArrayList(favorites);
		// Walks backwards so that a removal does not shift entries not yet visited. Every entry
		// with the id is removed.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (((ContactInfo) list.get(i)).rawContactId == contact.rawContactId) {
				list.remove(i);
			}
		}
		favorites = list;
		notifyHandlers(204);
	}

	public void addHandler(Handler handler) {
		// A handler already registered is not added again, so it gets each message once.
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	private void notifyHandlers(int what) {
		Object[] list = handlers.toArray();
		for (int i = 0; i < list.length; i++) {
			((Handler) list[i]).sendEmptyMessage(what);
		}
	}

	/** 联系人头像，没有时为 null */
	public static Drawable loadContactPhoto(ContentResolver resolver, int id) {
		InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
		// Null when the contact has no photo stream.
		return in == null ? null : Drawable.createFromStream(in, null);
	}
}
