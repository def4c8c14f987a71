/*
 * When the search box loses focus it is disabled, the icon returns, and the hint is set for the
 * current list: 4097 for all contacts, 4098 for frequent contacts.
 */
package com.weltanix.app.ui;

import android.view.View;

final class MaxContactFocusListener implements View.OnFocusChangeListener {
	private final MaxContactApp app;

	MaxContactFocusListener(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		if (!hasFocus) {
			this.app.searchInput.setEnabled(false);
			this.app.searchIcon.setVisibility(View.VISIBLE);
			if (this.app.listMode == 4097) {
				this.app.searchInput.setHint("搜索所有联系人");
			} else if (this.app.listMode == 4098) {
				this.app.searchInput.setHint("搜索常用联系人");
			}
		}
	}
}
