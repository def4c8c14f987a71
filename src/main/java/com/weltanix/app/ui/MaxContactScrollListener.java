/*
 * Drops focus from the contact search box whenever a contact list changes scroll state, including
 * when it stops; scroll positions themselves are ignored.
 */
package com.weltanix.app.ui;

import android.widget.AbsListView;

final class MaxContactScrollListener implements AbsListView.OnScrollListener {
	private final MaxContactApp app;

	MaxContactScrollListener(final MaxContactApp app) {
		this.app = app;
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
		this.app.clearSearchFocus();
	}
}
