/*
 * Handles taps on a call-record row's add button. Outside selection mode it calls the single
 * number, or for a comma-separated record it builds one ContactInfo per number, named from the
 * record's joined name, and starts a group chat. In selection mode it toggles the record in the
 * adapter's selected list, swaps the check icon and sends 42 through the adapter's handler.
 */
package com.weltanix.app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.weltanix.app.util.CallReminder;
import com.weltanix.app.util.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import sqb.max.calllog.CallRecord;
import com.weltanix.app.R;

final class RecordClickListener implements View.OnClickListener {

	private final int position;
	private final CallRecord record;
	final CallRecordAdapter adapter;

	RecordClickListener(CallRecordAdapter calllogadapter, int i,
			CallRecord calllogs) {
		super();
		this.adapter = calllogadapter;
		position = i;
		record = calllogs;
	}

	@Override
	public final void onClick(View v) {
		if (!adapter.selectionMode) {
			String phone = adapter.getRecord(position).getPhone();
			// The comma test reads the record at the stored position, while the member numbers and
			// names come from the record captured at bind time.
			if (phone.indexOf(",") != -1) {
				List groupMemeber = new ArrayList();
				String numbers[] = record.getPhone().split(",");
				String names[] = record.getName().split("、");
				for (int i = 0; i < numbers.length; i++) {
					ContactInfo contact = new ContactInfo();
					contact.displayName = names[i];
					contact.phoneNumbers.add(numbers[i]);
					groupMemeber.add(contact);
				}

				CallReminder.onGroupChat(adapter.context, groupMemeber);
			} else {
				CallReminder.startCallBack(adapter.context,  phone);
			}
		} else {
			// The checkbox is found by its phone tag inside the tapped row, as other rows may share
			// that number.
			if (adapter.selected.contains(record)) {
				adapter.selected.remove(record);
				((ImageView) v.findViewWithTag(record
						.getPhone())).setBackgroundResource(R.drawable.modify_uncheck);
			} else {
				adapter.selected.add(record);
				((ImageView) v.findViewWithTag(record
						.getPhone())).setBackgroundResource(R.drawable.modify_check);
			}
			adapter.handler.sendEmptyMessage(42);
		}
	}
}
