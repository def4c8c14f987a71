/*
 * Caches one icon row's image and label views so that recycled rows skip lookups.
 */
package com.weltanix.app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconHolder{
	final IconListAdapter adapter;

	IconHolder(IconListAdapter iconlistadapter) {
	super();
	adapter = iconlistadapter;
	}


	ImageView icon;
	TextView label;

}
