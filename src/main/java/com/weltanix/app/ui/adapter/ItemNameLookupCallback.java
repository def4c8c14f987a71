/*
 * Receives a number lookup result started from CallRecordAdapter.getView and stores it as the
 * record's note, with null becoming empty. It then writes the note into the visible row tagged
 * with number plus position; when that row is off screen, the note is only kept on the record.
 */
package com.weltanix.app.ui.adapter;

import android.widget.TextView;

import com.weltanix.app.util.OnResultListener;

final class ItemNameLookupCallback implements OnResultListener {
	final CallRecordAdapter adapter;

	ItemNameLookupCallback(CallRecordAdapter calllogadapter) {
		super();
		this.adapter = calllogadapter;
	}

	@Override
	public final void onResult(int position, String note, String number) {
		if (note == null)
			note = "";
		adapter.getRecord(position).setNote(note);
		TextView view = (TextView) adapter.listView
				.findViewWithTag((new StringBuilder(String.valueOf(number)))
						.append(String.valueOf(position)).toString());
		if (view != null) {
			view.setText(note);
		}
	}
}
