/*
 * Returns true for every touch event, so the attached view consumes all touches itself.
 */
package com.weltanix.app.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener{
	
	final MaxVoipDialPanel panel;
	
	TouchConsumeListener(MaxVoipDialPanel d){
		panel = d;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		return true;
	}
}
