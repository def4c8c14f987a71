/*
 * Each URI maps to a table or view in one in-memory SQLite database per installed instance; writes
 * go to the base tables, and the views derive contacts, phones and lookups from them.
 * Notifications raised inside applyBatch are held until its transaction ends. Unlike the system
 * providers, it checks no contacts or call-log permissions.
 */
package com.weltanix.standin;

// Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts) and call-log
// provider (CallLog.Calls, authority call_log), which Robolectric does not have. It keeps its own SQLite tables
// (in memory, one set per test's application) and answers the URIs, projections, selections and sort orders the
// app uses: data/phones, data, raw_contacts, contacts (starred), contacts/#/photo, phone_lookup/*, calls. Inserts,
// updates, deletes and applyBatch write the tables and notify observers, as the system providers do.
// install() registers it (AppStart.launch calls it); tests seed it through the ContentResolver or addContact/addCall.

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.telephony.PhoneNumberUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class DeviceProviders extends ContentProvider {

	private static final String CONTACTS = ContactsContract.AUTHORITY;
	private static final String CALLS = CallLog.AUTHORITY;
	private static final int M_CONTACTS = 1, M_CONTACT_ID = 2, M_CONTACT_PHOTO = 3, M_RAW = 4, M_RAW_ID = 5,
			M_DATA = 6, M_DATA_ID = 7, M_PHONES = 8, M_PHONE_ID = 9, M_PHONE_FILTER = 10, M_LOOKUP = 11,
			M_CALLS = 12, M_CALL_ID = 13;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(CONTACTS, "contacts", M_CONTACTS);
		MATCHER.addURI(CONTACTS, "contacts/#", M_CONTACT_ID);
		MATCHER.addURI(CONTACTS, "contacts/#/photo", M_CONTACT_PHOTO);
		MATCHER.addURI(CONTACTS, "raw_contacts", M_RAW);
		MATCHER.addURI(CONTACTS, "raw_contacts/#", M_RAW_ID);
		MATCHER.addURI(CONTACTS, "data", M_DATA);
		MATCHER.addURI(CONTACTS, "data/#", M_DATA_ID);
		MATCHER.addURI(CONTACTS, "data/phones", M_PHONES);
		MATCHER.addURI(CONTACTS, "data/phones/#", M_PHONE_ID);
		MATCHER.addURI(CONTACTS, "data/phones/filter/*", M_PHONE_FILTER);
		MATCHER.addURI(CONTACTS, "phone_lookup/*", M_LOOKUP);
		MATCHER.addURI(CALLS, "calls", M_CALLS);
		MATCHER.addURI(CALLS, "calls/#", M_CALL_ID);
	}

	private static DeviceProviders current;
	private Application app;
	private SQLiteDatabase db;

	/** Registers the stand-in for this test's application (once; later calls return the same one). */
	public static synchronized DeviceProviders install() {
		Application application = RuntimeEnvironment.getApplication();
		if (current == null || current.app != application
				|| ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI) != current) {
			ProviderInfo info = new ProviderInfo();
			info.authority = CONTACTS + ";" + CALLS;
			current = Robolectric.buildContentProvider(DeviceProviders.class).create(info).get();
			current.app = application;
		}
		return current;
	}

	/** Adds a contact as the system's contacts app would (one raw contact, its name, its numbers); returns its id. */
	public static long addContact(String name, boolean starred, String... numbers) {
		install();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.STARRED, starred ? 1 : 0).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		for (String number : numbers) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, number).withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		try {
			ContentProviderResult[] results = RuntimeEnvironment.getApplication().getContentResolver()
					.applyBatch(CONTACTS, ops);
			return ContentUris.parseId(results[0].uri);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds a call to the call log as the phone would (type 1 incoming, 2 outgoing, 3 missed); returns its id. */
	public static long addCall(String number, String name, int type, long date, long duration) {
		install();
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NUMBER, number);
		values.put(CallLog.Calls.CACHED_NAME, name);
		values.put(CallLog.Calls.TYPE, type);
		values.put(CallLog.Calls.DATE, date);
		values.put(CallLog.Calls.DURATION, duration);
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(CallLog.Calls.CONTENT_URI, values));
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, "
				+ "account_name TEXT, account_type TEXT, deleted INTEGER DEFAULT 0, starred INTEGER DEFAULT 0, "
				+ "display_name TEXT, version INTEGER DEFAULT 1)");
		StringBuilder cols = new StringBuilder();
		for (int i = 1; i <= 14; i++) {
			cols.append(", data").append(i).append(" TEXT");
		}
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, "
				+ "is_primary INTEGER DEFAULT 0, is_super_primary INTEGER DEFAULT 0" + cols + ", data15 BLOB)");
		// photo_id is always 0, lookup is the numeric contact id and in_visible_group is always 1;
		// the system provider keeps real photo ids and string lookup keys.
		db.execSQL("CREATE VIEW v_data AS SELECT data.*, r.contact_id AS contact_id, r.display_name AS display_name, "
				+ "r.starred AS starred, 0 AS photo_id, r.contact_id AS lookup, 1 AS in_visible_group "
				+ "FROM data JOIN raw_contacts r ON data.raw_contact_id = r._id");
		db.execSQL("CREATE VIEW v_phones AS SELECT *, data1 AS number, data2 AS type, data3 AS label, "
				+ "data4 AS normalized_number FROM v_data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
		db.execSQL("CREATE VIEW v_contacts AS SELECT contact_id AS _id, display_name, MAX(starred) AS starred, "
				+ "EXISTS (SELECT 1 FROM v_phones p WHERE p.contact_id = r.contact_id) AS has_phone_number, "
				+ "0 AS photo_id, contact_id AS lookup, 1 AS in_visible_group, 0 AS times_contacted, "
				+ "0 AS last_time_contacted, contact_id AS name_raw_contact_id FROM raw_contacts r GROUP BY contact_id");
		db.execSQL("CREATE VIEW v_lookup AS SELECT contact_id AS _id, display_name, starred, number, type, label, "
				+ "normalized_number, photo_id, lookup, in_visible_group FROM v_phones");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, "
				+ "type INTEGER, date INTEGER, duration INTEGER DEFAULT 0, new INTEGER DEFAULT 1, "
				+ "numbertype INTEGER, numberlabel TEXT, is_read INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
		case M_CONTACTS: return ContactsContract.Contacts.CONTENT_TYPE;
		case M_CONTACT_ID: return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
		case M_RAW: return ContactsContract.RawContacts.CONTENT_TYPE;
		case M_RAW_ID: return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
		case M_PHONES: case M_PHONE_FILTER: return Phone.CONTENT_TYPE;
		case M_PHONE_ID: return Phone.CONTENT_ITEM_TYPE;
		case M_CALLS: return CallLog.Calls.CONTENT_TYPE;
		case M_CALL_ID: return CallLog.Calls.CONTENT_ITEM_TYPE;
		default: return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table;
		int match = MATCHER.match(uri);
		switch (match) {
		case M_CONTACTS: case M_CONTACT_ID: table = "v_contacts"; break;
		case M_RAW: case M_RAW_ID: table = "raw_contacts"; break;
		case M_DATA: case M_DATA_ID: table = "v_data"; break;
		case M_PHONES: case M_PHONE_ID: table = "v_phones"; break;
		case M_CALLS: case M_CALL_ID: table = "calls"; break;
		case M_CONTACT_PHOTO:
			return db.query("v_data", projection, "contact_id = ? AND mimetype = ?", new String[] {
					uri.getPathSegments().get(1), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE },
					null, null, null);
		case M_PHONE_FILTER:
			String filter = "%" + uri.getLastPathSegment() + "%";
			return db.query("v_phones", projection, and(selection, "(display_name LIKE ? OR number LIKE ?)"),
					concat(args, filter, filter), null, null, sortOrder);
		case M_LOOKUP:
			return db.query("v_lookup", projection, and(selection, numberIn(uri.getLastPathSegment())), args,
					"_id", null, sortOrder);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (match == M_CONTACT_ID || match == M_RAW_ID || match == M_DATA_ID || match == M_PHONE_ID
				|| match == M_CALL_ID) {
			selection = and(selection, "_id = " + ContentUris.parseId(uri));
		}
		return db.query(table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = values == null ? new ContentValues() : new ContentValues(values);
		switch (MATCHER.match(uri)) {
		case M_RAW:
			long raw = db.insert("raw_contacts", null, values);
			ContentValues link = new ContentValues();
			// Each raw contact becomes its own contact, with contact_id equal to its _id; the
			// system provider can aggregate several raw contacts into one contact, which never
			// happens here.
			link.put("contact_id", raw);
			db.update("raw_contacts", link, "_id = " + raw, null);
			notifyContacts(null);
			return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, raw);
		case M_DATA: case M_PHONES:
			if (MATCHER.match(uri) == M_PHONES) {
				values.put("mimetype", Phone.CONTENT_ITEM_TYPE);
			}
			if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))
					&& values.getAsString(StructuredName.DISPLAY_NAME) == null) {
				values.put(StructuredName.DISPLAY_NAME, displayName(values));
			}
			if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype")) && values.getAsString(Phone.NUMBER) != null) {
				// Keeps only digits and '+', where the system provider stores an E.164 form when
				// it can derive one.
				values.put(Phone.NORMALIZED_NUMBER, digits(values.getAsString(Phone.NUMBER)));
			}
			long id = db.insert("data", null, values);
			updateNames();
			notifyContacts(null);
			return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
		case M_CALLS:
			if (!values.containsKey("date")) {
				values.put("date", System.currentTimeMillis());
			}
			long call = db.insert("calls", null, values);
			notifyCalls();
			return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, call);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		int count;
		switch (MATCHER.match(uri)) {
		case M_CONTACTS: case M_CONTACT_ID:
			count = db.update("raw_contacts", values, "contact_id IN (SELECT _id FROM v_contacts WHERE "
					+ where(uri, M_CONTACT_ID, selection) + ")", args);
			notifyContacts(null);
			return count;
		case M_RAW: case M_RAW_ID:
			count = db.update("raw_contacts", values, where(uri, M_RAW_ID, selection), args);
			notifyContacts(null);
			return count;
		case M_DATA: case M_DATA_ID: case M_PHONES: case M_PHONE_ID:
			String view = MATCHER.match(uri) >= M_PHONES ? "v_phones" : "v_data";
			count = db.update("data", values, "_id IN (SELECT _id FROM " + view + " WHERE "
					+ where(uri, MATCHER.match(uri) == M_PHONE_ID ? M_PHONE_ID : M_DATA_ID, selection) + ")", args);
			updateNames();
			notifyContacts(null);
			return count;
		case M_CALLS: case M_CALL_ID:
			count = db.update("calls", values, where(uri, M_CALL_ID, selection), args);
			notifyCalls();
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int count;
		Set<Long> before = rawIds();
		switch (MATCHER.match(uri)) {
		case M_CONTACTS: case M_CONTACT_ID:
			count = db.delete("raw_contacts", "contact_id IN (SELECT _id FROM v_contacts WHERE "
					+ where(uri, M_CONTACT_ID, selection) + ")", args);
			break;
		case M_RAW: case M_RAW_ID:
			// Rows are removed at once; the system provider only marks a raw contact deleted
			// unless the caller is a sync adapter.
			count = db.delete("raw_contacts", where(uri, M_RAW_ID, selection), args);
			break;
		case M_DATA: case M_DATA_ID: case M_PHONES: case M_PHONE_ID:
			String view = MATCHER.match(uri) >= M_PHONES ? "v_phones" : "v_data";
			count = db.delete("data", "_id IN (SELECT _id FROM " + view + " WHERE "
					+ where(uri, MATCHER.match(uri) == M_PHONE_ID ? M_PHONE_ID : M_DATA_ID, selection) + ")", args);
			updateNames();
			break;
		case M_CALLS: case M_CALL_ID:
			count = db.delete("calls", where(uri, M_CALL_ID, selection), args);
			notifyCalls();
			return count;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
		notifyContacts(before);
		return count;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
			if (pendingContacts) {
				pendingContacts = false;
				Set<Long> before = new LinkedHashSet<Long>(pendingIds);
				pendingIds.clear();
				notifyContacts(before);
			}
		}
	}

	/** The selection, narrowed to the row a /# URI names. */
	private static String where(Uri uri, int idMatch, String selection) {
		if (MATCHER.match(uri) == idMatch) {
			selection = and(selection, "_id = " + ContentUris.parseId(uri));
		}
		return selection == null || selection.length() == 0 ? "1" : selection;
	}

	private static String and(String selection, String more) {
		return selection == null || selection.length() == 0 ? more : "(" + selection + ") AND " + more;
	}

	private static String[] concat(String[] args, String... more) {
		int n = args == null ? 0 : args.length;
		String[] all = new String[n + more.length];
		for (int i = 0; i < n; i++) {
			all[i] = args[i];
		}
		System.arraycopy(more, 0, all, n, more.length);
		return all;
	}

	private static String digits(String number) {
		return number == null ? "" : number.replaceAll("[^0-9+]", "");
	}

	/** "number IN (...)" for the stored numbers that the phone compares equal to this one. */
	private String numberIn(String number) {
		StringBuilder in = new StringBuilder("number IN (");
		Cursor c = db.query("v_phones", new String[] { "number" }, null, null, null, null, null);
		String sep = "";
		while (c.moveToNext()) {
			if (c.getString(0) != null && PhoneNumberUtils.compare(c.getString(0), number)) {
				in.append(sep).append(android.database.DatabaseUtils.sqlEscapeString(c.getString(0)));
				sep = ",";
			}
		}
		c.close();
		return in.append(")").toString();
	}

	/** The name the phone shows for a structured name given in parts. */
	private static String displayName(ContentValues values) {
		String family = values.getAsString(StructuredName.FAMILY_NAME);
		String middle = values.getAsString(StructuredName.MIDDLE_NAME);
		String given = values.getAsString(StructuredName.GIVEN_NAME);
		String joined = (family == null ? "" : family) + (middle == null ? "" : middle) + (given == null ? "" : given);
		if (joined.matches(".*[\\u4e00-\\u9fff].*")) {
			return joined;
		}
		StringBuilder name = new StringBuilder();
		for (String part : new String[] { given, middle, family }) {
			if (part != null && part.length() > 0) {
				name.append(name.length() > 0 ? " " : "").append(part);
			}
		}
		return name.toString();
	}

	/** Each raw contact's display name: its structured name, else its first number. */
	private void updateNames() {
		db.execSQL("UPDATE raw_contacts SET display_name = COALESCE("
				+ "(SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = ? AND data1 != '' ORDER BY _id LIMIT 1), "
				+ "(SELECT data1 FROM data WHERE raw_contact_id = raw_contacts._id AND mimetype = ? ORDER BY _id LIMIT 1))",
				new Object[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE });
	}

	private Set<Long> rawIds() {
		Set<Long> ids = new LinkedHashSet<Long>();
		Cursor c = db.query("raw_contacts", new String[] { "_id", "contact_id" }, null, null, null, null, null);
		while (c.moveToNext()) {
			ids.add(c.getLong(0));
		}
		c.close();
		return ids;
	}

	/**
	 * The contacts provider notifies its authority, and the platform tells every observer below it;
	 * Robolectric matches an observer only on its own URI (or below it, if it watches descendants), so each
	 * URI the app watches is notified by name.
	 */
	private void notifyContacts(Set<Long> before) {
		if (db.inTransaction()) {
			pendingContacts = true;
			if (before != null) {
				pendingIds.addAll(before);
			}
			return;
		}
		Set<Long> ids = rawIds();
		if (before != null) {
			ids.addAll(before);
		}
		android.content.ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(ContactsContract.AUTHORITY_URI, null);
		resolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		resolver.notifyChange(ContactsContract.RawContacts.CONTENT_URI, null);
		resolver.notifyChange(ContactsContract.Data.CONTENT_URI, null);
		resolver.notifyChange(Phone.CONTENT_URI, null);
		for (Long id : ids) {
			resolver.notifyChange(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id), null);
			resolver.notifyChange(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id), null);
		}
	}

	private boolean pendingContacts;
	private final Set<Long> pendingIds = new LinkedHashSet<Long>();

	private void notifyCalls() {
		android.content.ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(CallLog.CONTENT_URI, null);
		resolver.notifyChange(CallLog.Calls.CONTENT_URI, null);
	}
}
