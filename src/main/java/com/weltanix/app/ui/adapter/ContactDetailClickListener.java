/*
 * Opens MaxContactDetail for the contact at a fixed position, passing it as the serializable
 * "contact" extra. The contact is looked up at click time, so it comes from whatever list the
 * adapter holds then.
 */
package com.weltanix.app.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.ui.activity.MaxContactDetail;
import com.weltanix.app.util.ActivityNavigator;

final class ContactDetailClickListener implements View.OnClickListener{
	final ContactAdapter adapter;
	private final int position;

	ContactDetailClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Bundle ext = new Bundle();
		ext.putSerializable("contact", adapter.getContact(position));
		ActivityNavigator.startActivity(adapter.context, MaxContactDetail.class, ext);
	}
}
