/*
 * Delete action from the long-press dialog on the message list. Item 0 removes the stored SMS rows
 * whose address equals the conversation key and whose msg_type is "sms", then clears that key's
 * unread count. It then drops the conversation from the activity's list and refreshes the adapter.
 * position is the list index already adjusted for header rows.
 */
package com.weltanix.app.ui.activity;

import android.content.DialogInterface;

import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.MessageThread;
import sqb.max.data.config.SmsRecordStore;
import sqb.max.project.im.MaxApplication;

final class ComMessageDeleteListener implements DialogInterface.OnClickListener {

	final ComMessageItemLongClickListener outer;
	private final int position;
	
	ComMessageDeleteListener(ComMessageItemLongClickListener outer, int position) {
		this.outer = outer;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			SmsRecordStore.deleteSmsWhereColumns(new String[] { "address", "msg_type" }, new String[] {
					outer.activity.conversations.get(position).getKey() + "", "sms" });
			MaxApplication.clearUnreadCount(outer.activity.conversations.get(position).getKey());
			// Removal comes after the store calls because both of them read the key at position.
			outer.activity.conversations.remove(position);
			outer.activity.adapter.notifyDataSetChanged();
			new ToastMessage(outer.activity, "删除成功");
			break;
		}
	}

}
