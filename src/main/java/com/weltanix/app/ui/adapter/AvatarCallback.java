/*
 * Stores a looked-up value in the extras map of the contact at index, keyed by extra; null or
 * empty values and indexes past the adapter's current list are ignored.
 */
package com.weltanix.app.ui.adapter;

import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.OnResultListener;

final class AvatarCallback implements OnResultListener{
	final ContactAdapter adapter;

	AvatarCallback(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(int index, String result, String extra) {
		if(result != null && !"".equals(result)){
			if(adapter.items != null && index < adapter.items.size()){
				((ContactInfo)adapter.items.get(index)).extras.put(extra, result);
			}
		}
	}

}
