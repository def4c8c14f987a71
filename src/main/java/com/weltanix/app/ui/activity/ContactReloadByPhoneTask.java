/*
 * Reloads the shown contact by its first phone number. On a match it replaces contactInfo, renames
 * that number's call records to the new display name, broadcasts the update with PHONE and NAME
 * extras, and sends 52 so ContactDetailHandler rebuilds the views.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.ContactInfo;
import sqb.max.data.config.CallRecordStore;

final class ContactReloadByPhoneTask implements Runnable 
{
	final MaxContactDetail activity;

	ContactReloadByPhoneTask(MaxContactDetail MaxContactDetailContext)
	{
		this.activity = MaxContactDetailContext;
	}

	@Override
	public final void run()
	{
		// phoneNumbers must have at least one entry, or get(0) throws.
		String phone = (String) this.activity.contactInfo.phoneNumbers.get(0);
		ContactInfo info = PhoneContactManager.getInstance(this.activity.context).getContactByPhone(phone);
		// When no contact matches the number, the shown contact stays and nothing is renamed,
		// broadcast or refreshed.
		if(info != null)
		{
			this.activity.contactInfo = info;
			MaxContactDetail.clearRefreshing(this.activity);
			// The name comes from the newly loaded contact, since contactInfo was replaced two
			// lines above.
			CallRecordStore.renameContact(this.activity.context, phone, this.activity.contactInfo.displayName);
			Intent i = new Intent("sqb_update_record_action");
			i.putExtra("PHONE", phone);
			i.putExtra("NAME", this.activity.contactInfo.displayName);
			this.activity.sendBroadcast(i);
			this.activity.handler.sendEmptyMessage(52);
		}
	}
}
