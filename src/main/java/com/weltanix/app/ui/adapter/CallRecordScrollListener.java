/*
 * Reacts to scroll state changes of the call-record list. Every state change first toggles the
 * dial panel through the main screen's bottom bar when dialPanelLayout is visible (visibility 0).
 * When scrolling stops, it fills notes for each visible single-number row, using cached info
 * directly and starting NumberLocationLoader for the rest. Fling and touch scroll clear the
 * adapter's lookupPending flag.
 */
package com.weltanix.app.ui.adapter;

import android.widget.AbsListView;
import android.widget.TextView;

import com.weltanix.app.ui.MaxVoipDialPanel;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.NumberLocationLoader;
import com.weltanix.app.util.PhoneNumberFormatter;

import sqb.max.project.im.MaxApplication;

final class CallRecordScrollListener implements AbsListView.OnScrollListener {
	final CallRecordAdapter adapter;

	CallRecordScrollListener(CallRecordAdapter calllogadapter) {
		super();
		this.adapter = calllogadapter;
	}

	@Override
	public final void onScroll(AbsListView view, int firstItem, int visibleItem,
			int totalItem) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (MaxVoipDialPanel.dialPanelLayout.getVisibility() == 0)
			MaxApplication.getInstance().getMainScreen().bottomBar.toggleDialPanel();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
			// Look up number info for the rows that became visible
			int firstPosition = adapter.listView.getFirstVisiblePosition();
			int lastPosition = adapter.listView.getLastVisiblePosition();
			// Clamps the last index to the final record so the loop below stays within records.
			if (lastPosition >= adapter.records.size())
				lastPosition = adapter.records.size() - 1;
			// A stop on the same range as the previous one does nothing, so rows already handled
			// are not looked up again.
			if (adapter.lastVisible != lastPosition
					|| adapter.firstVisible != firstPosition) {
				AppLog.logDebug((new StringBuilder(String
						.valueOf(firstPosition))).append(",")
						.append(lastPosition).toString());
				adapter.firstVisible = firstPosition;
				adapter.lastVisible = lastPosition;
				for (; firstPosition <= lastPosition; firstPosition++) {
					String number = adapter.getRecord(firstPosition)
							.getPhone();
					boolean isGroup = false;
					if (number.indexOf(",") != -1)
						isGroup = true;
					if (!isGroup) {
						String note = MaxApplication.getInstance().getNumberInfo(
								PhoneNumberFormatter
										.normalizePhoneNumber(number));
						if (note == null) {
							NumberLocationLoader.getInstance().load(adapter.context, number, firstPosition, 
									new RecordNameLookupCallback(adapter));
						} else {
							// A cached note goes straight into the row tagged with number plus
							// position; a row that is off screen is not found and is skipped.
							TextView noteView = (TextView) adapter.listView
									.findViewWithTag((new StringBuilder(String
											.valueOf(number))).append(
											String.valueOf(firstPosition))
											.toString());
							if (noteView != null)
								noteView.setText(note);
						}
					}
				}

			}
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			adapter.lookupPending = false;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			adapter.lookupPending = false;
			break;
		}
	}
}
