package com.weltanix.app.ui.adapter;

import android.widget.TextView;

import com.weltanix.app.util.OnResultListener;

/**
 * Stores a lookup result on the record and updates the row if it is still shown.
 */
final class RecordNameLookupCallback implements OnResultListener {
	final CallRecordAdapter adapter;

	RecordNameLookupCallback(CallRecordAdapter calllogadapter) {
		super();
		this.adapter = calllogadapter;
	}

	@Override
	public final void onResult(int position, String s, String s1) {
		// A null result becomes "", which clears the note and blanks the row.
		if (s == null)
			s = "";
		adapter.getRecord(position).setNote(s);
		// s1 is the number. The key must match the tag that getView builds from number plus
		// position.
		TextView view = (TextView) adapter.listView
				.findViewWithTag((new StringBuilder(String.valueOf(s1)))
						.append(String.valueOf(position)).toString());
		if (view != null) {
			view.setText(s);
		}
	}
}
