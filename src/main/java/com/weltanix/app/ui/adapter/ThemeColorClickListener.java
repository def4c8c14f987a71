/*
 * Picks the clicked swatch's color as selected, unless it is the current theme color, and redraws
 * so the check box moves.
 */
package com.weltanix.app.ui.adapter;

import android.view.View;

final class ThemeColorClickListener implements View.OnClickListener{
	final ThemeColorAdapter owner;
	
	ThemeColorClickListener(ThemeColorAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		int pos = Integer.parseInt(v.getTag() + "");
		if(owner.currentColor != owner.colors[pos]){
			owner.selectedColor = owner.colors[pos];
			owner.notifyDataSetChanged();
		}
	}

}
