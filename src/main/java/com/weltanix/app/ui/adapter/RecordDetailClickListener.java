/*
 * Handles taps on a whole call-record row. Outside selection mode, a single-number row opens
 * MaxContactDetail with the number as the "number" extra, and a multi-party row does nothing. In
 * selection mode the tap toggles the record's selection and check icon, then sends 42 through the
 * adapter's handler.
 */
package com.weltanix.app.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltanix.app.ui.activity.MaxContactDetail;
import com.weltanix.app.util.ActivityNavigator;

import sqb.max.calllog.CallRecord;
import com.weltanix.app.R;

final class RecordDetailClickListener implements View.OnClickListener {

	private final int position;
	private final CallRecord record;
	final CallRecordAdapter adapter;

	RecordDetailClickListener(CallRecordAdapter calllogadapter, int i,
			CallRecord calllogs) {
		super();
		this.adapter = calllogadapter;
		position = i;
		record = calllogs;
	}

	@Override
	public final void onClick(View v) {
		if (!adapter.selectionMode) {
			if (adapter.getRecord(position).getPhone().indexOf(",") == -1) {
				Bundle bundle = new Bundle();
				bundle.putString("number", record.getPhone());
				ActivityNavigator.startActivity(adapter.context,
						MaxContactDetail.class, bundle);
			}
		} else {
			if (adapter.selected.contains(record)) {
				adapter.selected.remove(record);
				((ImageView) ((View) v.getParent()).findViewWithTag(record
						.getPhone())).setBackgroundResource(R.drawable.modify_uncheck);

			} else {
				adapter.selected.add(record);

				((ImageView) ((View) v.getParent()).findViewWithTag(record
						.getPhone())).setBackgroundResource(R.drawable.modify_check);
			}
			adapter.handler.sendEmptyMessage(42);
		}
	}
}
