/*
 * Clears the dial panel's number on a long press; returning true consumes the press so no click
 * follows.
 */
package com.weltanix.app.ui;

import android.view.View;

final class MaxVoipDialLongClickListener implements View.OnLongClickListener {
	private final MaxVoipDialPanel panel;

	MaxVoipDialLongClickListener(final MaxVoipDialPanel maxVoipDialPanel) {
		this.panel = maxVoipDialPanel;
	}

	@Override
	public final boolean onLongClick(final View v) {
		panel.setNumberText("");
		return true;
	}

}
