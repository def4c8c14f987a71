/*
 * Per-tab record that MaxMainBottom keeps in its map: the tab's button and layout, plus its normal
 * and selected icon resource ids.
 */
package com.weltanix.app.ui.view;

import android.widget.Button;
import android.widget.FrameLayout;

final class TabHolder
{
	final MaxMainBottom owner;
	Button button;
	FrameLayout layout;
	int normalIcon;
	int selectedIcon;

	TabHolder(MaxMainBottom bottom)
	{
		this.owner = bottom;
	}
}
