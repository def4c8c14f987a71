package com.weltanix.app.ui.adapter;

import android.widget.TextView;

import com.weltanix.app.util.OnResultListener;

/**
 * Same as the scroll-time callback: stores the note, then updates the row found by its
 * number-plus-position tag.
 */
final class ItemNameLookupCallback implements OnResultListener {
	final CallRecordAdapter adapter;

	ItemNameLookupCallback(CallRecordAdapter calllogadapter) {
		super();
		this.adapter = calllogadapter;
	}

	@Override
	public final void onResult(int position, String s, String s1) {
		// A null result is stored and shown as "".
		if (s == null)
			s = "";
		adapter.getRecord(position).setNote(s);
		TextView view = (TextView) adapter.listView
				.findViewWithTag((new StringBuilder(String.valueOf(s1)))
						.append(String.valueOf(position)).toString());
		if (view != null) {
			view.setText(s);
		}
	}
}
