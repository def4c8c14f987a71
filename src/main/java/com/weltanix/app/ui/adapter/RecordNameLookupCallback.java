/*
 * Receives a number lookup result started by the scroll listener once scrolling stops and stores
 * it on the record as its note, with null becoming empty. It then writes the note into the row
 * tagged with number plus position when that row is still on screen.
 */
package com.weltanix.app.ui.adapter;

import android.widget.TextView;

import com.weltanix.app.util.OnResultListener;

final class RecordNameLookupCallback implements OnResultListener {
	final CallRecordAdapter adapter;

	RecordNameLookupCallback(CallRecordAdapter calllogadapter) {
		super();
		this.adapter = calllogadapter;
	}

	@Override
	public final void onResult(int position, String note, String number) {
		if (note == null)
			note = "";
		adapter.getRecord(position).setNote(note);
		// The key must match the tag that getView builds from number plus
		// position.
		TextView view = (TextView) adapter.listView
				.findViewWithTag((new StringBuilder(String.valueOf(number)))
						.append(String.valueOf(position)).toString());
		if (view != null) {
			view.setText(note);
		}
	}
}
