package com.weltanix.app.util;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.ui.activity.MaxContactDetail;

final class ItemDetailClickListener implements View.OnClickListener {
	final T9ContactAdapter adapter;
	private final int position;
	
	ItemDetailClickListener(T9ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position=position;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens MaxContactDetail with the row's phone (SearchItem.phone) under "number". The item
		// is looked up by position at click time.
		SearchItem contact = (SearchItem) this.adapter.getItem(this.position);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("number", contact.phone);
		ActivityNavigator.startActivity(this.adapter.search.context, MaxContactDetail.class, bundle);
	}
}
