/*
 * Opens MaxContactDetail for the contact at the stored position, passing the ContactInfo as the
 * serializable "contact" extra. The contact is read at click time, so it is whatever the adapter
 * holds at that index then.
 */
package com.weltanix.app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.ui.activity.MaxContactDetail;
import com.weltanix.app.util.ActivityNavigator;

final class ContactSearchClickListener implements View.OnClickListener 
{

	final ContactSearchAdapter adapter;
	private final int position;

	ContactSearchClickListener(ContactSearchAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("contact", adapter.getContact(position));
		ActivityNavigator.startActivity(adapter.context, MaxContactDetail.class, bundle);
	}
}
