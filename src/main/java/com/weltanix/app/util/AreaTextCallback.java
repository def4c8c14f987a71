/*
 * Receives an area lookup result and shows it in the list row whose area view is tagged with the
 * number plus "area"; a null result shows empty text.
 */
package com.weltanix.app.util;

import android.widget.TextView;

final class AreaTextCallback implements OnResultListener {
	final T9ContactAdapter adapter;
	AreaTextCallback(T9ContactAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onResult(int resultCode, String result, String resultTag) {
		if (result == null) {
			result = "";
		}
		
		TextView view = (TextView) this.adapter.listView.findViewWithTag(resultTag+"area");
		if (view != null) {
			view.setText(result);
		}
	}
}
