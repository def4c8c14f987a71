/*
 * A long press on a message row opens a one-item delete dialog and hands ComMessageDeleteListener
 * the header-adjusted index.
 */
package com.weltanix.app.ui.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ComMessageItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final HBComMessageApp activity;

	ComMessageItemLongClickListener(HBComMessageApp activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();

		// Adapter position 0 gets no dialog.
		if (position == 0) {
			return false;
		}

		new AlertDialog.Builder(activity).setTitle("删除信息").setItems(new String[] { "刪除" }, new ComMessageDeleteListener(this, index)).show();
		// Returning false reports the long press as not handled.
		return false;
	}

}
