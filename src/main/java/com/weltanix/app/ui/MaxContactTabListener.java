/*
 * Switches the contact screen between the frequent list (mode 4098) and the all list (mode 4097).
 * It updates the hint, list visibility, tab backgrounds and the empty state for the chosen list.
 */
package com.weltanix.app.ui;

import android.view.View;

import com.weltanix.app.R;

final class MaxContactTabListener implements View.OnClickListener {
	private final MaxContactApp app;

	MaxContactTabListener(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void onClick(final View view) {
		// The text is cleared first, so the watcher filters with the mode still in force.
		this.app.searchInput.setText("");
		switch (view.getId()) {
		case R.id.frequentTabButton:
			// Tapping the tab already shown returns here, after the text is cleared but without
			// clearing search focus.
			if (this.app.listMode == 4098) {
				return;
			} else {
				this.app.listMode = 4098;
				this.app.searchInput.setHint("搜索常用联系人");
				// The clear search button, which opens the new-contact editor, is shown only on
				// the all tab.
				this.app.clearSearchButton.setVisibility(View.GONE);
				this.app.frequentContactsList.setVisibility(View.VISIBLE);
				this.app.allContactsList.setVisibility(View.GONE);
				this.app.allTabButton
						.setBackgroundResource(R.drawable.friend_all_text_normal);
				this.app.frequentTabButton
						.setBackgroundResource(R.drawable.friend_frequent_text_selected);
				this.app.updateEmptyState(this.app.frequentContacts);
				if (this.app.frequentAdapter != null) {
					this.app.frequentAdapter.isShowExtra();
				}
			}
			break;

		case R.id.allTabButton:
			if (this.app.listMode == 4097) {
				return;
			} else {
				this.app.listMode = 4097;
				this.app.searchInput.setHint("搜索所有联系人");
				this.app.clearSearchButton.setVisibility(View.VISIBLE);
				this.app.allContactsList.setVisibility(View.VISIBLE);
				this.app.frequentContactsList.setVisibility(View.GONE);
				this.app.frequentTabButton
						.setBackgroundResource(R.drawable.friend_frequent_text_normal);
				this.app.allTabButton
						.setBackgroundResource(R.drawable.friend_all_text_selected);
				this.app.updateEmptyState(this.app.allContacts);
				if (this.app.allAdapter != null) {
					this.app.allAdapter.isShowSubtitle();
				}
			}
			break;
		default:
			break;
		}
		this.app.clearSearchFocus();
	}
}
