/*
 * Reloads the shown contact in MaxContactDetail whenever observed content changes, but only while
 * the activity's ready flag is set.
 */
package com.weltanix.app.ui.activity;

import android.database.ContentObserver;

final class ContactChangeObserver extends ContentObserver
{
	final MaxContactDetail activity;

	public ContactChangeObserver(MaxContactDetail activity)
	{
		super(null);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		if(this.activity.ready)
		{
			MaxContactDetail.reloadContact(this.activity);
		}
	}
}
