/*
 * Turns a long press outside selection mode into the start of selection: it sends 41, turns
 * selection mode on, toggles the pressed record and its icon, sends 42 and asks the list to rebind
 * so each row shows a checkbox. A long press during selection mode is consumed without changing
 * anything.
 */
package com.weltanix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import sqb.max.calllog.CallRecord;
import com.weltanix.app.R;

final class RecordLongClickListener implements View.OnLongClickListener {

	final CallRecordAdapter adapter;
	private final CallRecord record;

	RecordLongClickListener(CallRecordAdapter calllogadapter,
			CallRecord calllogs) {
		super();
		this.adapter = calllogadapter;
		record = calllogs;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (!adapter.selectionMode) {
			adapter.handler.sendEmptyMessage(41);
			adapter.selectionMode = true;
			if (adapter.selected.contains(record)) {
				adapter.selected.remove(record);
				((ImageView) adapter.listView.findViewWithTag(record
						.getPhone()))
						.setBackgroundResource(R.drawable.modify_uncheck);

			} else {
				adapter.selected.add(record);

				((ImageView) adapter.listView.findViewWithTag(record
						.getPhone()))
						.setBackgroundResource(R.drawable.modify_check);

			}
			adapter.handler.sendEmptyMessage(42);
			adapter.notifyDataSetChanged();
		}
		// Returning true consumes the long press, so the row's click does not toggle it back.
		return true;
	}
}
