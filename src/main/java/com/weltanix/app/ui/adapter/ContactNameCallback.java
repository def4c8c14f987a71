package com.weltanix.app.ui.adapter;

import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.OnResultListener;

/**
 * Stores fetched number info in the contact's extras, keyed by number.
 */
final class ContactNameCallback implements OnResultListener
{
	final ContactSearchAdapter adapter;
	ContactNameCallback(ContactSearchAdapter contactsearchadapter)
	{
		super();
		this.adapter = contactsearchadapter;
	}

	@Override
	public final void onResult(int i, String s, String s1)
	{
		// Empty or null results are dropped, so a later bind tries the lookup again.
		if(s != null && !"".equals(s))
		{
			// The position is checked because the list may have been replaced or shortened since
			// the lookup began.
			if(adapter.list == null || i >= adapter.list.size())
				return;
			((ContactInfo)adapter.list.get(i)).extras.put(s1, s);
			return;
		}
		else
		{
			return;}
	}
}
