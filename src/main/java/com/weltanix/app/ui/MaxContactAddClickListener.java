/*
 * Handles taps on two contact screen views: one opens the system's new-contact editor, and the
 * other wakes the search box.
 */
package com.weltanix.app.ui;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.weltanix.app.R;

final class MaxContactAddClickListener implements View.OnClickListener {
	private final MaxContactApp app;

	MaxContactAddClickListener(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.clearSearchButton:
			// The system contacts app handles the insertion, and this screen is not told the
			// result.
			Intent addIntent = new Intent(Intent.ACTION_INSERT,
					ContactsContract.Contacts.CONTENT_URI);
			this.app.startActivity(addIntent);
			break;

		case R.id.contacts_searchBox:
			// The first tap enables and focuses the input and hides the search icon; later taps
			// only reopen the keyboard.
			if (this.app.searchIcon.isShown()) {
				this.app.searchInput.setEnabled(true);
				this.app.searchInput.requestFocus();
				this.app.searchInput.setHint("");
				this.app.searchIcon.setVisibility(View.GONE);
			}
			if (this.app.searchInput.isEnabled()) {
				this.app.inputManager.showSoftInput(this.app.searchInput, 0);
			}
			break;
		default:
			break;
		}
	}
}
