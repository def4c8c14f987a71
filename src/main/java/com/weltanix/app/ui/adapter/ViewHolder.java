/*
 * Caches the name, number, row and avatar views of one contact row, which getView reuses through
 * the view tag.
 */
package com.weltanix.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Contact list view holder
 */
final class ViewHolder{
	final ContactAdapter adapter;
	
	ViewHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView name;
	public TextView phone;
	public LinearLayout row;
	public ImageView avatar;
}
