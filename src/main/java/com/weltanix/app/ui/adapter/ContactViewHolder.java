/*
 * Caches the subviews of one search row so that ContactSearchAdapter can rebind a recycled row
 * without finding them again.
 */
package com.weltanix.app.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ContactViewHolder 
{

	public LinearLayout container;
	public ImageView avatar;
	public TextView title;
	public TextView subtitle;
	final ContactSearchAdapter adapter;

	ContactViewHolder(ContactSearchAdapter contactsearchadapter)
	{
		super();
		adapter = contactsearchadapter;
	}
}
