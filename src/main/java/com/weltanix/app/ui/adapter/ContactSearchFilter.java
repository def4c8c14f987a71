/*
 * Filters a ContactSearchAdapter's contacts by a typed query. The matches come from its name, its
 * syllables, their initials or its numbers, and the first hit adds a contact once.
 * performFiltering builds the result from adapter.filteredList, the copy taken on the first pass.
 * publishResults then puts the result in adapter.list, clears adapter.positionCache and refreshes
 * the view.
 */
package com.weltanix.app.ui.adapter;

import android.widget.Filter;

import com.weltanix.app.util.ContactInfo;

import java.util.ArrayList;
import java.util.List;

final class ContactSearchFilter extends Filter{
	final ContactSearchAdapter adapter;
	
	ContactSearchFilter(ContactSearchAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		
		// Keeps the query text on the adapter as a string.
		adapter.searchText = constraint + "";
		// Only the first pass copies adapter.list. Later passes search this copy, not the list
		// that publishResults replaced, so narrowing and then widening a query still finds every
		// contact.
		if(adapter.filteredList == null){
			adapter.filteredList = new ArrayList<ContactInfo>(adapter.list);
		}
		
		if(constraint != null && constraint.length() != 0){
			// The query is lowercased. Names and type labels are lowercased before matching;
			// numbers are compared as stored.
			String filter = constraint.toString().toLowerCase();
			ArrayList<ContactInfo> filterabled = adapter.filteredList;
			final int count = filterabled.size();
			final ArrayList<ContactInfo> newvalues = new ArrayList<ContactInfo>(count);
			for(ContactInfo contactInfo: filterabled){
				if(contactInfo != null){
					StringBuffer typeBuff = new StringBuffer();
					// Collects the first letter of each non-empty syllable; e.g. {"Li","Ming"}
					// gives "LM", which the query "lm" matches after lowercasing.
					StringBuffer pcheckBuff = new StringBuffer();
					if(contactInfo.pinyinSyllables != null){
						for(int i = 0; i < contactInfo.pinyinSyllables.length; i++){
							typeBuff.append(contactInfo.pinyinSyllables[i] + " ");
							if(contactInfo.pinyinSyllables[i].length() > 0){
								pcheckBuff.append(contactInfo.pinyinSyllables[i].charAt(0));
							}
						}
					}
					
					// Order matters: a contact whose name matches is never checked against
					// syllables or numbers.
					if(contactInfo.displayName != null && contactInfo.displayName.toLowerCase().contains(filter)){
						newvalues.add(contactInfo);
					} else if(typeBuff.length() > 0 && typeBuff.toString().toLowerCase().contains(filter)){
						newvalues.add(contactInfo);
					}else if(pcheckBuff.length() > 0 && pcheckBuff.toString().toLowerCase().contains(filter)){
						newvalues.add(contactInfo);
					}else {
						// Expects phoneNumbers to be non-null. The loop stops at the first number
						// containing the query, so a contact is not added twice.
						for(String number : (List<String>) contactInfo.phoneNumbers){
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
			// An empty or null query publishes the saved copy itself, restoring every contact.
			final ArrayList<ContactInfo> filterabled = adapter.filteredList;
			results.values = filterabled;
			results.count = filterabled.size();
		}
		return results;
	}

	@Override
	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		// The cache is cleared in the same step as the list swap, so nothing cached for the
		// replaced list survives.
		adapter.list = (ArrayList<ContactInfo>)results.values;
		adapter.positionCache.clear();
		// An empty result invalidates the list instead of only signaling a change.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}

	}

}
