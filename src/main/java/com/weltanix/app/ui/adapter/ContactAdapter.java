package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.util.NumberLocationLoader;
import com.weltanix.app.util.ContactInfo;
import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;

/**
 * List contact adapter
 */
public final class ContactAdapter extends BaseAdapter implements Filterable {
	/**
	 * items is what the list shows. fullList is the unfiltered copy that ContactFilter makes on
	 * its first pass.
	 */
	List items;
	String filterText;
	ArrayList fullList = null;
	Context context;
	private ContactFilter filter;
	private ViewHolder holder;
	private boolean showExtra;
	
	/**
	 * Maps a lookup key to its position in items; cleared whenever items is replaced.
	 */
	HashMap indexCache;

	public ContactAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		indexCache = new HashMap();
	}
	
	/**
	 * Returns the position of the first contact whose indexLetter equals key, ignoring case, or -1.
	 * A -1 is cached too when the last contact scanned has a lookup key; an empty list caches nothing.
	 */
	public final int positionOf(final String key){
		int index = -1;
		if(!indexCache.containsKey(key)){
			ContactInfo contact = null;
			for(int i = 0; i < items.size(); i++){
				contact = (ContactInfo)items.get(i);
				if(contact.indexLetter != null && contact.indexLetter.equalsIgnoreCase(key)){
					index = i;
					break;
				}
			}
			if(contact != null && contact.indexLetter != null) indexCache.put(key, index);
		} else {
			index = (Integer)indexCache.get(key);
		}
		return index;
	}
	
	public final ContactInfo getContact(int position){
		return (ContactInfo)items.get(position);
	}
	
	/**
	 * Input a item list
	 */
	public final void setItems(List items){
		// Clearing fullList makes the next filter pass copy these items instead of the previous
		// list.
		this.fullList = null;
		this.items = items;
		indexCache.clear();
	}
	
	/**
	 * Set show the extra
	 * @param showExtra
	 */
	public final void setShowExtra(boolean showExtra){
		this.showExtra = showExtra;
	}
	
	public final boolean isShowExtra(){
		return this.showExtra;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * return the contact filter
	 */
	@Override
	public final Filter getFilter() {
		if (filter == null)
			filter = new ContactFilter(this);
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they change whenever filtering changes items.
		return position;
	}
	
	/**
	 * Colors characters [start, end) of text. The span is exclusive, so text inserted at either
	 * edge stays uncolored.
	 */
	private static SpannableStringBuilder highlight(int color, String text, int start, int end){
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.contacts_view_listitem, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.cont_name);
			holder.phone = (TextView) convertView.findViewById(R.id.cont_phone);
			holder.row = (LinearLayout) convertView
					.findViewById(R.id.contact_list_row);
			holder.avatar = (ImageView) convertView.findViewById(R.id.contact_avatar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ContactInfo contact = getContact(position);
		if (contact != null) {
			// Cleared first because a recycled row keeps its old text, and contacts without
			// numbers set none.
			holder.phone.setText("");
			if (contact.phoneNumbers != null && contact.phoneNumbers.size() > 0) {
				String phone = (String) contact.phoneNumbers.get(0);
				// With showExtra, the first number gets a suffix. It uses the stored value in
				// contact.extras, or else the value from MaxApplication.getNumberInfo. Failing both, it
				// starts a load whose result AvatarCallback stores for a later bind.
				if (showExtra) {
					if (contact.extras.get(phone) != null 
							&& ((String) contact.extras.get(phone))
									.length() > 0)
						phone = phone + "  " + (String)contact.extras.get(phone);
					else if(MaxApplication.getInstance().getNumberInfo((String) contact.phoneNumbers.get(0)) != null)
						phone = phone + "  " + MaxApplication.getInstance().getNumberInfo((String) contact.phoneNumbers.get(0));
					else {
						holder.phone.setTag(contact.phoneNumbers.get(0));
						NumberLocationLoader.getInstance().load(context, (String) contact.phoneNumbers.get(0), position, new AvatarCallback(this));
					}
				}
				holder.phone.setText(phone);
			}
			// With a query, the first occurrence is highlighted. For "an" in "Dan", the lowercase
			// index is 1, so the span is [1,3). This branch expects a display name; a contact
			// without numbers has only its name highlighted.
			if(this.filterText != null && !"".equals(filterText)){
				TextView name = holder.name;
				TextView phone = holder.phone;
				String qryKey = filterText.toLowerCase();
				String dname = contact.displayName.toLowerCase();
				String number = contact.phoneNumbers.size() > 0 ? (String)contact.phoneNumbers.get(0) : "";
				
				if(dname.contains(qryKey)){
					name.setText(highlight(Color.parseColor("#a98054"), contact.displayName, dname.indexOf(qryKey), dname.indexOf(qryKey) + qryKey.length()));
				}else{
					name.setText(contact.displayName);
				}
				// The highlighted number replaces the phone text set above, including any suffix.
				if(number.contains(qryKey)){
					phone.setText(highlight(Color.parseColor("#a98054"), number, number.indexOf(qryKey), number.indexOf(qryKey) + qryKey.length()));
				}
			}else{
				holder.name.setText(contact.displayName);
			}
			// The default avatar is set first, so a row without a photo does not keep a recycled
			// row's photo.
			if(MaxApplication.getInstance().getDefaultAvatar() != null){
				holder.avatar.setImageDrawable(MaxApplication.getInstance().getDefaultAvatar());
			}
			Drawable photo = PhoneContactManager.loadContactPhoto(context.getContentResolver(), contact.rawContactId);
			if(photo != null){
				holder.avatar.setImageDrawable(photo);
			}
		}
		// Rebound on every bind because a recycled row may now show another position.
		holder.row.setOnClickListener(new ContactDetailClickListener(this, position));
		return convertView;
	}

}
