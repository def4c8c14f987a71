/*
 * Narrows a ContactAdapter's contacts to those matching a typed query. adapter.fullList keeps the
 * unfiltered contacts, so every pass searches all of them rather than the last result.
 * performFiltering builds the matches, and publishResults swaps them into adapter.items and
 * refreshes the list.
 */
package com.weltanix.app.ui.adapter;

import android.widget.Filter;

import com.weltanix.app.util.ContactInfo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contact filter
 */
final class ContactFilter extends Filter {
	final ContactAdapter adapter;

	ContactFilter(ContactAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(
			CharSequence constraint) {
		FilterResults results = new FilterResults();
		// Stores the query so that getView can highlight it in the name and number.
		adapter.filterText = constraint + "";
		// Only the first pass copies adapter.items. setItems sets fullList back to null, so the
		// next pass copies the new list instead.
		if(adapter.fullList == null){
			adapter.fullList = new ArrayList(adapter.items);
		}
		if(constraint != null && constraint.length() != 0){
			String filter = constraint.toString().toLowerCase();
			ArrayList filterabled = adapter.fullList;
			final int count = filterabled.size();
			final ArrayList newvalues = new ArrayList(count);
			for(Iterator iter = filterabled.iterator(); iter.hasNext();){
				ContactInfo contactInfo = (ContactInfo)iter.next();
				if(contactInfo != null){
					StringBuffer typeBuff = new StringBuffer();
					StringBuffer pcheckBuff = new StringBuffer();
					if(contactInfo.pinyinSyllables != null){
						for(int i = 0; i < contactInfo.pinyinSyllables.length; i++){
							// For types {"Home","Work"}, typeBuff is "Home Work " and pcheckBuff
							// is "HW". The query and names are lowercased; numbers are compared as
							// stored.
							typeBuff.append(contactInfo.pinyinSyllables[i] + " ");
							if(contactInfo.pinyinSyllables[i].length() > 0){
								pcheckBuff.append(contactInfo.pinyinSyllables[i].charAt(0));
							}
						}
					}
					
					// A contact is added at most once. The tests run in order (name, the syllables
					// joined by spaces, their initials, then each number), and the first hit wins.
					// With syllables {"Zhang","San"}, the query "zs" misses the name and "zhang
					// san " but matches the initials "zs".
					if(contactInfo.displayName != null && contactInfo.displayName.toLowerCase().contains(filter)){
						newvalues.add(contactInfo);
					} else if(typeBuff.length() > 0 && typeBuff.toString().toLowerCase().contains(filter)){
						newvalues.add(contactInfo);
					}else if(pcheckBuff.length() > 0 && pcheckBuff.toString().toLowerCase().contains(filter)){
						newvalues.add(contactInfo);
					}else {
						// Reached only when no text field matched, and it expects phoneNumbers to
						// be non-null.
						for(Iterator pIter = contactInfo.phoneNumbers.iterator(); pIter.hasNext();){
							String number = (String)pIter.next();
							if(number.contains(filter)){
								newvalues.add(contactInfo);
								break;
							}
						}
					}	
				}
			}
			
			results.values = newvalues;
			results.count = newvalues.size();
		} else {
			// An empty query publishes fullList itself, not a copy.
			final ArrayList filterabled = adapter.fullList;
			results.values = filterabled;
			results.count = filterabled.size();
		}
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		// Positions change with the new list, so the letter cache is cleared; otherwise positionOf
		// would return positions from the old list.
		adapter.items = (ArrayList)results.values;
		adapter.indexCache.clear();
		// With zero matches the list is invalidated rather than just changed.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
