/*
 * Listens to the dial panel's slide-out animation and clears it from the static
 * MaxVoipDialPanel.dialPanelLayout when it ends; toggleDialPanel set the panel INVISIBLE before
 * the slide started.
 */
package com.weltanix.app.ui.view;

import android.view.animation.Animation;

import com.weltanix.app.ui.MaxVoipDialPanel;

final class DialPanelHideListener implements Animation.AnimationListener {
	final MaxMainBottom owner;

	DialPanelHideListener(MaxMainBottom bottom) {
		this.owner = bottom;
	}

	public final void onAnimationEnd(Animation animation) {
		MaxVoipDialPanel.dialPanelLayout.clearAnimation();

	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
