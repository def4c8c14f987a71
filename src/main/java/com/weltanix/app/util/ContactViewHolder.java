/*
 * Caches a row's child views so T9ContactAdapter.getView finds them once per inflated row and
 * keeps them as the row's tag.
 */
package com.weltanix.app.util;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder {
	final T9ContactAdapter owner;
	public TextView nameView;
	public TextView numberView;
	public TextView pinyinView;
	public TextView areaView;
	public LinearLayout itemContainer;
	ContactViewHolder(T9ContactAdapter adapter) {
		this.owner = adapter;
	}
}
