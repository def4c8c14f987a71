/*
 * Receives a number lookup result for a search row and stores a non-empty note in that contact's
 * extras under the number, where getView reads it on a later bind. Null or empty notes, a null
 * list and positions beyond the list are ignored.
 */
package com.weltanix.app.ui.adapter;

import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.OnResultListener;

final class ContactNameCallback implements OnResultListener
{
	final ContactSearchAdapter adapter;
	ContactNameCallback(ContactSearchAdapter contactsearchadapter)
	{
		super();
		this.adapter = contactsearchadapter;
	}

	@Override
	public final void onResult(int position, String note, String number)
	{
		if(note != null && !"".equals(note))
		{
			if(adapter.list == null || position >= adapter.list.size())
				return;
			((ContactInfo)adapter.list.get(position)).extras.put(number, note);
			return;
		}
		else
		{
			return;}
	}
}
