/*
 * Filters the list that is showing as the search text changes: the all contacts adapter in mode
 * 4097 and the frequent adapter in mode 4098. Other modes and the before and after callbacks do
 * nothing.
 */
package com.weltanix.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class MaxContactSearchWatcher implements TextWatcher {
	private final MaxContactApp app;

	MaxContactSearchWatcher(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		switch (this.app.listMode) {
		case 4097:
			this.app.allAdapter.getFilter().filter(s);
			break;
		case 4098:
			this.app.frequentAdapter.getFilter().filter(s);
			break;
		default:
			break;
		}
	}

	@Override
	public final void afterTextChanged(final Editable s) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s,
			final int start, final int count, final int after) {

	}
}
