/*
 * Caches the button and swatch views of one color entry for reuse.
 */
package com.weltanix.app.ui.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;

final class ThemeHolder{
	final ThemeColorAdapter owner;

	ThemeHolder(ThemeColorAdapter owner){
		this.owner = owner;
	}
	
	Button button;
	RelativeLayout swatch;
}
