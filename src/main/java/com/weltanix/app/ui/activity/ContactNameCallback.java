/*
 * Writes a label result into the value view of the row at the given index and makes it visible. A
 * null or empty label leaves the row unchanged, and the value argument is not read.
 */
package com.weltanix.app.ui.activity;

import android.view.View;

import com.weltanix.app.util.OnResultListener;

final class ContactNameCallback implements OnResultListener 
{
	final MaxContactDetail activity;

	ContactNameCallback(MaxContactDetail activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onResult(int index, String label, String value)
	{
		if ((label != null) && (!("".equals(label))) )
		{
            ((ContactItemHolder) this.activity.itemViews.get(index)).valueView.setText(label);
            ((ContactItemHolder) this.activity.itemViews.get(index)).valueView.setVisibility(View.VISIBLE);
		}
	}

}
