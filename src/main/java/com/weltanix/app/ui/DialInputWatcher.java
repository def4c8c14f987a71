/*
 * Text watcher for the dial panel's number field that, on each change, resizes the font by length
 * and drives the counter-based switching between the input and the l_use view.
 */
package com.weltanix.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.weltanix.app.R;

final class DialInputWatcher implements TextWatcher{
	
	private final MaxVoipDialPanel panel;
	DialInputWatcher(MaxVoipDialPanel panel){
		this.panel = panel;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = s.length();
		// Empty text or 12 or more characters uses size 20, and 1 to 11 uses size 30; for example
		// 11 digits gives 30 and 12 gives 20.
		if(length == 0 || length >= 12)
			panel.numberInput.setTextSize(20);
		else
			panel.numberInput.setTextSize(30);
		// In stage 1 each change cancels and reposts updateTask, so it runs only after 3 seconds
		// without typing.
		if(panel.counter == 1){
			panel.handler.removeCallbacks(panel.updateTask);
			panel.handler.postDelayed(panel.updateTask, 3000L);
		} else if(panel.counter == 2 && !panel.searchMode)
			if(!panel.isActive && s.length() != 0){
				panel.isActive = true;
				panel.numberInput.setVisibility(View.VISIBLE);
				panel.findViewById(R.id.l_use).setVisibility(View.GONE);
			} else if(panel.isActive && s.length() == 0){
				panel.isActive = false;
				panel.numberInput.setVisibility(View.GONE);
				panel.findViewById(R.id.l_use).setVisibility(View.VISIBLE);
			}
	}

}
