package com.weltanix.app.util;

import android.view.View;

final class CallClickListener implements View.OnClickListener {
	final T9ContactAdapter adapter;
	private final int position;
	
	CallClickListener(T9ContactAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		// Passes the row's phone number (SearchItem.phone), not the display name, to
		// CallReminder.startCallBack.
		SearchItem contact = (SearchItem) this.adapter.getItem(this.position);

		CallReminder.startCallBack(this.adapter.search.context, contact.phone);
	}
}
