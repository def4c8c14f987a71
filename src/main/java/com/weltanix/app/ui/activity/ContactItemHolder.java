/*
 * Holds the views of one phone row on the contact detail screen, plus the index that maps the row
 * back to its number.
 */
package com.weltanix.app.ui.activity;

import android.view.View;
import android.widget.TextView;

final class ContactItemHolder
{
    TextView labelView;
    int index;
    View divider;
    TextView valueView;
    final MaxContactDetail owner;
    
	ContactItemHolder(MaxContactDetail owner)
	{
		this.owner = owner;
	}
}
