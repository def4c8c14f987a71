/*
 * Jumps a contact list to the letter picked on the side index and shows that letter in toastView.
 */
package com.weltanix.app.ui;

import android.view.View;

import com.weltanix.app.ui.view.LetterSelectListener;

final class MaxContactSearchListener implements LetterSelectListener {
	private final MaxContactApp app;

	MaxContactSearchListener(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void onLetterSelected(final String newLetter) {
		this.app.clearSearchFocus();
		this.app.toastView.setVisibility(View.VISIBLE);
		this.app.toastView.setText(newLetter);
		// Removing before posting keeps a single pending dataObserver run, one second after the
		// last pick.
		this.app.handler
				.removeCallbacks(this.app.dataObserver);
		this.app.handler.postDelayed(this.app.dataObserver, 1000);

		switch (this.app.listMode) {
		case 4097:
			// Letters are looked up in lower case, so "A" searches for "a"; -1 means no match, and
			// the list stays where it is.
			int allIndex = this.app.allAdapter
					.findPositionByLookupKey(newLetter.toLowerCase());
			if (allIndex != -1) {
				this.app.allContactsList.setSelection(allIndex);
			}
			break;
		case 4098:
			int frequentIndex = this.app.frequentAdapter
					.positionOf(newLetter.toLowerCase());
			if (frequentIndex != -1) {
				this.app.frequentContactsList.setSelection(frequentIndex);
			}
			break;
		default:
			break;
		}
	}
}
