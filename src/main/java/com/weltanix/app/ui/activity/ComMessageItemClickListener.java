/*
 * Item taps on the HBComMessageApp message list. They act only in selection mode, where each tap
 * toggles the conversation key in selectedItems and updates the delete button count.
 */
package com.weltanix.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import sqb.max.calllog.MessageThread;

final class ComMessageItemClickListener implements AdapterView.OnItemClickListener {

	final HBComMessageApp activity;

	ComMessageItemClickListener(HBComMessageApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header views, so subtract them to get the conversations index.
		// For example, with one header, row 1 becomes index 0.
		position -= activity.listView.getHeaderViewsCount();
		// Header taps or an empty list leave nothing to select.
		if (position < 0 || activity.conversations == null || activity.conversations.size() == 0)
			return;
		MessageThread conversation = activity.conversations.get(position);
		if (activity.selectionMode) {// 如果是多选模式
			// Created on the first selection.
			if (activity.selectedItems == null)
				activity.selectedItems = new ArrayList<String>();
			if (activity.selectedItems.contains(conversation.getKey() + ""))
				activity.selectedItems.remove(conversation.getKey());
			else
				activity.selectedItems.add(conversation.getKey());
			activity.adapter.notifyDataSetChanged();
			// For example, three selected keys give the label 删除(3).
			activity.button.setText("删除(" + activity.selectedItems.size() + ")");
		}
	}
}
