/*
 * Reloads the shown contact by its raw contact id. On a match it replaces contactInfo, resolves a
 * name again for each number the old contact had, renames their call records, broadcasts
 * CONTACT_ID, and sends 52 so ContactDetailHandler rebuilds the views.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;

import java.util.Iterator;
import java.util.List;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.ContactInfo;
import sqb.max.data.config.CallRecordStore;

final class ContactReloadTask implements Runnable 
{
	final MaxContactDetail activity;

	ContactReloadTask(MaxContactDetail activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		// The old number list and id are read before contactInfo is replaced, so numbers removed
		// from the contact still get their records renamed.
		List phoneList = this.activity.contactInfo.phoneNumbers;
		int contactId = this.activity.contactInfo.rawContactId;
		ContactInfo contact = PhoneContactManager.getInstance(this.activity.context).getContactById(contactId);
		// If no contact is found for the id, the shown contact stays and nothing is renamed,
		// broadcast or refreshed.
		if (contact != null) 
		{
			this.activity.contactInfo = contact;
			MaxContactDetail.clearRefreshing(this.activity);

			for (Iterator iterator = phoneList.iterator(); iterator.hasNext();)
	        {
				String sender = (String) iterator.next();
				ContactInfo info = PhoneContactManager.getInstance(this.activity.context).getContactByPhone(sender);
				// A number that no longer matches any contact is renamed to the number itself,
				// e.g. records for 5551234 get the name 5551234.
				String name = (info == null) ? sender : info.displayName;
				CallRecordStore.renameContact(this.activity.context, sender, name);
			}

			Intent i = new Intent("sqb_update_record_action");
			i.putExtra("CONTACT_ID", contactId);
			this.activity.sendBroadcast(i);
			this.activity.handler.sendEmptyMessage(52);
		}
	}
}
