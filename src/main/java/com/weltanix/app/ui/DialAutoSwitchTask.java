/*
 * Runnable that switches the dial panel from stage 1 to stage 2, but only when not in search mode
 * and the number field is empty: it hides the input, shows l_use and starts the scrolling search
 * text.
 */
package com.weltanix.app.ui;

import android.view.View;

import com.weltanix.app.R;

final class DialAutoSwitchTask implements Runnable{
	
	private final MaxVoipDialPanel panel;
	
	DialAutoSwitchTask(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		if(panel.searchMode)
			return;
		if(panel.counter == 1 && panel.numberInput.length() == 0){
			panel.counter = 2;
			panel.numberInput.setVisibility(View.GONE);
			panel.findViewById(R.id.l_use).setVisibility(View.VISIBLE);
			panel.scrollText.setText(panel.searchText);
			panel.scrollText.startScroll(panel.getWindowManager());
		}
	}

}
