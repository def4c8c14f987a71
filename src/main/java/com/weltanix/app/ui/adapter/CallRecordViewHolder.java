/*
 * Holds the subviews of one call-record row so getView can rebind a recycled row without searching
 * for them again.
 */
package com.weltanix.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CallRecordViewHolder {

	public TextView countView;
	public ImageView iconView;
	public TextView nameLookupView;
	public TextView nameView;
	public TextView numberView;
	final CallRecordAdapter adapter;

	CallRecordViewHolder(CallRecordAdapter calllogadapter) {
		super();
		this.adapter = calllogadapter;
	}
}
