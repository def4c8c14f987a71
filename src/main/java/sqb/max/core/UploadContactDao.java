/*
 * Keeps a local copy of uploaded contacts in upload_contact_table of sqb.db, one row per name and
 * number pair. Each method opens the database through the helper, keeps it in the shared field and
 * closes it in finally. An instance therefore holds no open connection between calls.
 */
package sqb.max.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltanix.app.util.ContactInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 手机通讯录上传类
 */

public final class UploadContactDao {
	private SQLiteDatabase database;
	private SqbDatabaseHelper helper;

	public UploadContactDao(Context ctx) {
		helper = new SqbDatabaseHelper(ctx, "sqb.db", (byte) 0);
	}

	public final void saveContacts(final List contactList) {
		try {
			database = helper.getWritableDatabase();
			ContactInfo info;
			List numberList;
			// A contact with several numbers gives one row per number, each with the same name.
			// Rows inserted before an exception stay, because no transaction wraps the loop.
			for (Iterator iter = contactList.iterator(); iter.hasNext();) {
				info = (ContactInfo) iter.next();
				numberList = info.phoneNumbers;

				Iterator iter2 = numberList.iterator();
				while (iter2.hasNext()) {
					String phoneNum = (String) iter2.next();
					ContentValues values = new ContentValues();
					values.put("upload_contact_name", info.displayName);
					values.put("upload_contact_phone", phoneNum);
					database.insert("upload_contact_table", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

	}

	public final List queryContacts() {
		List contactList = new ArrayList();
		try {
			database = helper.getReadableDatabase();
			String tablename = "upload_contact_table";
			String[] columns = new String[] { "upload_contact_name",
					"upload_contact_phone" };
			Cursor cur = database.query(false, tablename, columns, null, null,
					null, null, null, null);
			// Rows are not regrouped, so a contact saved with two numbers comes back as two
			// ContactInfo entries with one number each. On an error, the list keeps the rows read
			// so far.
			while (cur.moveToNext()) {
				ContactInfo info = new ContactInfo();
				info.displayName = cur.getString(cur
						.getColumnIndex("upload_contact_name"));
				info.phoneNumbers.add(cur.getString(cur
						.getColumnIndex("upload_contact_phone")));
				contactList.add(info);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}

		return contactList;
	}

	public final void clearTable(String table) {
		// The table name goes into the SQL as given, and every row of that table is removed.
		String sql = "delete from " + table;
		try {
			database = helper.getWritableDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
}
