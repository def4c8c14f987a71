package com.weltanix.app.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ContactsUpdateTask(异步将通讯录信息写入本地手机通讯录中）.
 */
public final class ContactsUpdateTask implements Runnable {

	/** The contact context. */
	private Context contactContext;

	/** The handler. */
	private Handler handler;

	/** The contacts. */
	private List contacts;

	/** The cancelled. */
	private boolean cancelled;

	/** The cancel what. */
	private int cancelWhat;

	/**
	 * Instantiates a new update contacts task.
	 * 
	 * @param context
	 *            the context
	 * @param handler
	 *            the handler
	 * @param contacts
	 *            the contacts
	 */
	public ContactsUpdateTask(Context context, Handler handler, List contacts) {
		this.contactContext = context;
		this.handler = handler;
		this.contacts = contacts;
		cancelled = false;
	}

	/**
	 * Insert phone numbers.
	 * 
	 * @param context
	 *            the context
	 * @param rawContactId
	 *            the raw contact id
	 * @param phoneNumbers
	 *            the phone numbers
	 */
	private static void insertPhoneNumbers(Context context, int rawContactId,
			List phoneNumbers) {
		ContentValues values;
		try {
			for (int i = 0; i < phoneNumbers.size(); i++) {
				values = new ContentValues();
				values.put(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,rawContactId);
				values.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
						(String) phoneNumbers.get(i));
				values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				final Uri uri = context.getContentResolver().insert(
						ContactsContract.Data.CONTENT_URI, values);
				AppLog.logInfo("UpdateContactsUtil", "extend for result ----> " + uri);
			}
		} catch (Exception e) {
			AppLog.logError("UpdateContactsUtil", "error for delete contact");
			e.printStackTrace();

		}
	}

	/**
	 * Adds the raw contact.
	 * 
	 * @param name
	 *            the name
	 * @param phoneNumbers
	 *            the phone numbers
	 */
	private void addRawContact(String name, List phoneNumbers) {
		try {
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
			builder.withValue(RawContacts.ACCOUNT_TYPE,null);
			builder.withValue(RawContacts.ACCOUNT_NAME,null);
			// 0
			operationList.add(builder.build());

			if (name != null && !name.equals("")) {
				builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
				builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0); // 与raw_contacts表相关联传入上个api的raw_contact表中的refid
				builder.withValue(Data.MIMETYPE,
						StructuredName.CONTENT_ITEM_TYPE);
				builder.withValue(StructuredName.GIVEN_NAME, name);
				// 1
				operationList.add(builder.build());
			}

			for (int i = 0, size = phoneNumbers.size(); i < size; i++) {
				if (phoneNumbers.get(i) != null && !((String)phoneNumbers.get(i)).equals("") ) {
					builder = ContentProviderOperation.newInsert(Data.CONTENT_URI);
					builder.withValueBackReference(Phone.RAW_CONTACT_ID, 0);
					builder.withValue(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);
					builder.withValue(Phone.NUMBER, phoneNumbers.get(i));
					builder.withValue(Phone.TYPE, Phone.TYPE_MOBILE);
					operationList.add(builder.build());
				}
			}

			contactContext.getContentResolver().applyBatch(android.provider.ContactsContract.AUTHORITY, operationList);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Phone numbers exist.
	 * 
	 * @param context
	 *            the context
	 * @param rawContactId
	 *            the raw contact id
	 * @param phoneNumbers
	 *            the phone numbers
	 * 
	 * @return true, if successful
	 */
	private static boolean phoneNumbersExist(Context context, int rawContactId, List phoneNumbers) {
		for (int i = 0; i < phoneNumbers.size(); i++) {
			final Cursor cursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					null,
					Phone.RAW_CONTACT_ID + " = " + rawContactId + " AND "
							+ Phone.NUMBER + " = ?",
					new String[] { String.valueOf((String) phoneNumbers.get(i)) }, null);

			if (cursor == null) {
				continue;
			}

			final int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Cancel the update.添加通讯录操作是可以取消的
	 */
	public final void cancel() {
		cancelled = true;
		cancelWhat = 102;
	}

	@Override
	public final void run() {
		if (contacts != null) {
			Message updateMessage = new Message();
			updateMessage.what = 101;
			handler.sendMessage(updateMessage);

			int conactsSize = contacts.size();

			for (int i = 0; i < conactsSize; i++) {
				try {
					if (cancelled == true) {
						Message message = new Message();
						message.what = cancelWhat;
						handler.sendMessage(message);
						break;
					}
					ContactInfo contact = (ContactInfo) contacts.get(i);
					List phoneNumbers = contact.phoneNumbers;
					// skip contact that have no phone numbers
					if (contact.displayName != null && !contact.displayName.equals("") && phoneNumbers != null && phoneNumbers.size() != 0) {
						// find rawContactId by name,identify is contact exist
						int rawContactId = 0;
						String displayName = contact.displayName;
						ContentResolver cr = contactContext.getContentResolver();
						Cursor idCursor = cr.query(ContactsContract.Data.CONTENT_URI, new String[] {ContactsContract.Data.RAW_CONTACT_ID},
								"mimetype=? AND data1=?", new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
										displayName }, null);
						// 查不到多条数据,所以不用while
						if (idCursor != null) {
							if (idCursor.moveToFirst()) {
								rawContactId = idCursor.getInt(idCursor.getColumnIndex(ContactsContract.RawContactsEntity.RAW_CONTACT_ID));
							}
							idCursor.close();
						}
						// if contact exist, compare phoneNumber and insert to
						// the existed contact
						if (!"".equals(rawContactId) && rawContactId > 0) {
							AppLog.logInfo("UpdateContactsUtil", "The result of check, rawContactId = " + rawContactId);

							// each number is checked on its own, so the new ones are added beside those it has
							for (int j = 0; j < phoneNumbers.size(); j++) {
								if (!phoneNumbersExist(contactContext,rawContactId, phoneNumbers.subList(j, j + 1))) {
									insertPhoneNumbers(contactContext, rawContactId,phoneNumbers.subList(j, j + 1));
								}
							}
						} else {
							addRawContact(contact.displayName, phoneNumbers);
						}
					}

					Message message = new Message();
					message.what = 23;
					message.arg1 = i * 100 / conactsSize;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Notify the handler that the update has finished.
			Message message = new Message();
			message.what = 22;
			handler.sendMessage(message);
		}
	}
}
