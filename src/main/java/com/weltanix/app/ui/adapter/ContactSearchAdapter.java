/*
 * Shows ContactInfo entries as search rows, with the first phone number as the subtitle, an
 * optional location note, a highlighted match of searchText and a contact photo. Notes come from
 * the contact's extras first, then the app's number cache, and otherwise from a
 * NumberLocationLoader request whose ContactNameCallback fills extras for a later bind.
 * findPositionByLookupKey maps an index letter to the first contact that carries it and caches the
 * answer until setContacts replaces the list. Filtering goes to one ContactSearchFilter, created
 * on first request.
 */
package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.NumberLocationLoader;
import com.weltanix.app.util.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;

public final class ContactSearchAdapter extends BaseAdapter implements
		Filterable {

	Context context;
	List list;
	/**
	 * Cache from index letter to position; setContacts clears it because cached positions belong
	 * to the old list.
	 */
	HashMap positionCache;
	private boolean showSubtitle;
	/**
	 * Matched case-insensitively against the name and first number in getView; null or empty turns
	 * highlighting off.
	 */
	String searchText;
	ArrayList filteredList ;
	private ContactViewHolder holder;
	private ContactSearchFilter filter;

	public ContactSearchAdapter(Context context, List contacts) {
		super();
		filteredList= null;
		this.context = context;
		list = contacts;
		positionCache = new HashMap();
	}

	/**
	 * The span covers start up to, but not including, end.
	 */
	private static SpannableStringBuilder highlightText(int color, String text, int start,
			int end) {
		ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(color);
		SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(
				text);
		spannablestringbuilder.setSpan(foregroundcolorspan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannablestringbuilder;
	}

	/**
	 * Scans for the first contact whose indexLetter equals s ignoring case, e.g. "b" finds a
	 * contact indexed "B", and returns -1 on a miss. A hit is cached; a miss caches -1 only if the
	 * last contact scanned has an indexLetter, and an empty list caches nothing.
	 */
	public final int findPositionByLookupKey(String s) {
		if (!positionCache.containsKey(s)) {
			int i = 0;
			ContactInfo contactinfo = null;
			do {
				if (i >= list.size()) {
					i = -1;
					break;
				}
				contactinfo = (ContactInfo) list.get(i);
				if (contactinfo.indexLetter != null
						&& contactinfo.indexLetter.equalsIgnoreCase(s))
					break;
				i++;
			} while (true);
			if (contactinfo != null && contactinfo.indexLetter != null)
				positionCache.put(s, Integer.valueOf(i));
			return i;
		} else {
			return ((Integer) positionCache.get(s)).intValue();
		}
	}

	public final ContactInfo getContact(int i) {
		return (ContactInfo) list.get(i);
	}

	public final void setContacts(List contacts) {
		filteredList = null;
		list = contacts;
		positionCache.clear();
	}

	public final void setShowSubtitle(boolean flag) {
		showSubtitle = flag;
	}

	public final boolean isShowSubtitle() {
		return showSubtitle;
	}

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter = new ContactSearchFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int i) {
		return getContact(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View contactItem = null;
		if (view == null) {
			holder = new ContactViewHolder(this);
			contactItem = LayoutInflater.from(context).inflate(
					R.layout.item_search_contact, viewgroup, false);
			holder.title = (TextView) contactItem
					.findViewById(R.id.contactName);
			holder.subtitle = (TextView) contactItem
					.findViewById(R.id.contactNumber);
			holder.container = (LinearLayout) contactItem
					.findViewById(R.id.searchItemLayout);
			holder.avatar = (ImageView) contactItem
					.findViewById(R.id.contactAvatar);
			contactItem.setTag(holder);
		} else {
			holder = (ContactViewHolder) view.getTag();
			contactItem = view;
		}
		ContactInfo contact = getContact(i);
		if (contact != null) {
			holder.subtitle.setText("");
			// The first phone number becomes the subtitle; a contact with no numbers keeps the
			// empty subtitle set above.
			if (contact.phoneNumbers != null && contact.phoneNumbers.size() > 0) {
				String subtitleText = (String) contact.phoneNumbers.get(0);
				// With subtitles on, the note follows the number after two spaces, taken from
				// extras first and the number cache second; when neither has it, a lookup starts
				// and this bind shows the number alone.
				if (showSubtitle) {
					if (contact.extras.get(subtitleText) != null
							&& ((String) contact.extras.get(subtitleText)).length() > 0) {
						subtitleText = (new StringBuilder(String.valueOf(subtitleText)))
								.append("  ")
								.append((String) contact.extras.get(subtitleText))
								.toString();
					} else if (MaxApplication.getInstance().getNumberInfo(subtitleText) != null) {
						subtitleText = (new StringBuilder(String.valueOf(subtitleText)))
								.append("  ")
								.append(MaxApplication.getInstance().getNumberInfo(subtitleText)).toString();
					}
					else {
						NumberLocationLoader.getInstance().load(context,
								(String) contact.phoneNumbers.get(0), i,
								new ContactNameCallback(this));
					}
				}
				holder.subtitle.setText(subtitleText);
			}
			// Both sides are lowercased, and the span indexes found in the lowercased name are
			// applied to the original displayName, e.g. keyword "an" in "Dana" colors characters 1
			// up to 3.
			if (searchText != null && !"".equals(searchText)) {
				TextView titleView = holder.title;
				TextView contactSubtitle = holder.subtitle;
				String keyword = searchText.toLowerCase();
				String name = contact.displayName.toLowerCase();
				String phonenumber = contact.phoneNumbers.size() > 0 ? (String) contact.phoneNumbers
						.get(0) : "";
				if (name.contains(keyword)) {
					titleView.setText(highlightText(Color.parseColor("#a98054"),
							contact.displayName, name.indexOf(keyword),
							name.indexOf(keyword) + keyword.length()));
				} else {
					titleView.setText(contact.displayName);
				}
				// A number match replaces the subtitle with the bare highlighted number, so any
				// appended note is dropped for this bind.
				if (phonenumber.contains(keyword)) {
					int color = Color.parseColor("#a98054");
					int j = phonenumber.indexOf(keyword);
					contactSubtitle.setText(highlightText(color, phonenumber, j,
							j + keyword.length()));
				}
			} else {
				holder.title.setText(contact.displayName);
			}
			// The default avatar is set first, and the contact's photo replaces it only when one
			// is found.
			if (MaxApplication.getInstance().getDefaultAvatar() != null)
				holder.avatar.setImageDrawable(MaxApplication.getInstance()
						.getDefaultAvatar());
			Drawable drawable = PhoneContactManager.loadContactPhoto(
					context.getContentResolver(), contact.rawContactId);
			if (drawable != null) {
				holder.avatar.setImageDrawable(drawable);
			}
		}
		// The click listener is replaced on each bind so that it opens the contact at this row's
		// position.
		holder.container.setOnClickListener(new ContactSearchClickListener(this, i));
		return contactItem;
	}
}
