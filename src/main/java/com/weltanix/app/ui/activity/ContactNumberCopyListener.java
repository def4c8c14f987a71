/*
 * Starts a callback call to the number behind a tapped phone row, found through the row holder
 * kept in the view's tag.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.util.CallReminder;

final class ContactNumberCopyListener implements View.OnClickListener
{
	final MaxContactDetail activity;

	ContactNumberCopyListener(MaxContactDetail activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		ContactItemHolder holder = (ContactItemHolder) v.getTag();
		// Row indexes start at 4098, so index 4098 maps to phoneNumbers[0] and 4099 to
		// phoneNumbers[1].
		String phone = (String) this.activity.contactInfo.phoneNumbers.get(holder.index - 4098);
		CallReminder.startCallBack(this.activity.context, phone);
	}
}
