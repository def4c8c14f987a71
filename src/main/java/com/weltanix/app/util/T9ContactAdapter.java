/*
 * Binds T9 search results to rows of a contact list. getView fills in the name, number and joined
 * pinyin, then highlights the match search() recorded on the item: a substring of the number, a
 * run of keys inside the pinyin, or the syllable initials. The area text comes from the
 * application cache, or else from NumberLocationLoader, whose reply AreaTextCallback writes into
 * the row it finds by tag through listView. Each row's click listeners open the detail screen or
 * hand the number to CallReminder for that position.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.R;

import java.util.ArrayList;

import sqb.max.project.im.MaxApplication;

/**
 * T9 contact adapter;
 * 
 */
public final class T9ContactAdapter extends ArrayAdapter {
	/** T9 search engine **/
	final T9Search search;
	/** data items in the adapter **/
	private ArrayList items;
	/**
	 * view of the contact list;
	 */
	ListView listView;

	/**
	 * contact adapter constructor;
	 * 
	 * @param t9Search
	 * @param context
	 * @param items
	 * @param listView
	 */
	public T9ContactAdapter(T9Search t9Search, Context context,
			ArrayList items, ListView listView) {
		super(context, 0, items);
		this.search = t9Search;
		this.items = items;
		this.listView = listView;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int color = Color.parseColor("#AA7E57");
		ContactViewHolder holder = null;
		// No recycled row, so inflate one and store its child views in a holder kept as the tag;
		// recycled rows take the holder back from the tag.
		if (convertView == null) {
			holder = new ContactViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(this.search.context);
			convertView = inflater.inflate(R.layout.callpanel_item_layout, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.name);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.phone);
			holder.pinyinView = (TextView) convertView
					.findViewById(R.id.pinyin);
			holder.areaView = (TextView) convertView
					.findViewById(R.id.area);

			holder.itemContainer = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		SearchItem item = (SearchItem) this.items.get(position);

		StringBuffer pinyinBuffer = new StringBuffer();
		if (item.nameSegments != null) {
			for (int i = 0; i < item.nameSegments.length; i++) {
				pinyinBuffer.append(item.nameSegments[i]);
			}
		}

		holder.nameView.setText(item.displayName, TextView.BufferType.SPANNABLE);
		holder.numberView.setText(item.phone, TextView.BufferType.SPANNABLE);

		holder.pinyinView.setText(pinyinBuffer.toString(),
				TextView.BufferType.SPANNABLE);

		//set foreground color to highlight the match of phone number;
		int matchIndex, i;
		// phoneMatchIndex stays -1 unless search() matched the number; for example, query "1234"
		// found at index 4 of "015912345678" colours characters 4 to 7.
		if (item.phoneMatchIndex != -1) {
			Spannable spannable = (Spannable) holder.numberView.getText();
			matchIndex = item.phoneMatchIndex;
			// The span length comes from lastQuery, the query that set phoneMatchIndex.
			spannable.setSpan(new ForegroundColorSpan(color), matchIndex,
					matchIndex + this.search.lastQuery.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.numberView.setText(spannable);
		}

		//highlight the match inside the joined pinyin;
		if (item.keysMatchLength != -1) {
			// Builds one character class per typed digit from KEY_GROUPS. key - 50 maps '2' (code
			// 50) to index 0, so "26" gives "[ABCabc][MNOmno]". A '0' or '1' falls outside the
			// array, and the empty catch keeps the classes built so far.
			StringBuffer queryLis = new StringBuffer();
			try {
				for (i = 0; i < item.query.length(); i++) {
					char key = item.query.charAt(i);
					queryLis.append("[" + T9Search.KEY_GROUPS[key - 50] + "]");
				}
			} catch (Exception e) {
			}
			// Only the first run matching those classes is wrapped in bold coloured HTML; with
			// "ZhangSan" and query "26" it is "an" in "Zhang".
			String pinyinHtml = holder.pinyinView.getText().toString().replaceFirst(
					"(" + queryLis + ")", "<b><font color=" + "#AA7E57"
					+ ">$1</font></b>");

			holder.pinyinView.setText(Html.fromHtml(pinyinHtml));
		}

		//highlight the first letter of each matched pinyin syllable;
		if (item.initialMatchLength != -1) {
			// The first initialMatchLength syllables matched by their initials. stringOffSets[i]
			// is the running end offset of syllable i, so syllable i starts at stringOffSets[i-1].
			// For "Zhang","San" and length 2, characters 0 and 5 are coloured.
			i = 0;
			int[] stringOffSets = new int[item.initialMatchLength];
			Spannable spannable = (Spannable) holder.pinyinView.getText();
			for (i = 0; i < item.initialMatchLength; i++) {
				if (i == 0) {
					stringOffSets[i] = item.nameSegments[i].length();
					spannable.setSpan(new ForegroundColorSpan(color), 0, 1,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				} else {
					stringOffSets[i] = stringOffSets[(i - 1)]
					                                 + item.nameSegments[i].length();
					spannable.setSpan(new ForegroundColorSpan(color),
							stringOffSets[(i - 1)],
							stringOffSets[(i - 1)] + 1,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}

			holder.pinyinView.setText(spannable);
		}

		//get area name
		holder.areaView.setText("");
		String area=MaxApplication.getInstance().getNumberInfo(PhoneNumberFormatter.normalizePhoneNumber(item.phone));
		if (area!=null) {
			holder.areaView.setText(area);
		}else {
			// The tag must be item.phone + "area", exactly the string AreaTextCallback searches
			// for when the result arrives.
			holder.areaView.setTag(item.phone + "area");
			NumberLocationLoader.getInstance().load(this.search.context, item.phone,
					position, new AreaTextCallback(this));
		}
		
		// Listeners are set again on every bind because a recycled row may now show another
		// position.
		holder.itemContainer.setOnClickListener(new ItemDetailClickListener(this, position));

		convertView.findViewById(R.id.call_layout).setOnClickListener(
				new CallClickListener( this, position));

		return convertView;
	}

}
