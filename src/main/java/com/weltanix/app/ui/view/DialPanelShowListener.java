/*
 * Listens to the dial panel's slide-in animation; when it ends, it clears the animation and makes
 * the static MaxVoipDialPanel.dialPanelLayout VISIBLE.
 */
package com.weltanix.app.ui.view;

import android.view.View;
import android.view.animation.Animation;

import com.weltanix.app.ui.MaxVoipDialPanel;

final class DialPanelShowListener implements Animation.AnimationListener{

	final MaxMainBottom owner;

	DialPanelShowListener(MaxMainBottom bottom)
	{
		this.owner = bottom;
	}

	public final void onAnimationEnd(Animation animation)
	{
		MaxVoipDialPanel.dialPanelLayout.clearAnimation();

		// The panel is INVISIBLE for the whole slide-in and is shown only here, after the
		// animation finishes.
		MaxVoipDialPanel.dialPanelLayout.setVisibility(View.VISIBLE);
	}
	
	public final void onAnimationRepeat(Animation animation){}
	
	public final void onAnimationStart(Animation animation){}
}
