/*
 * Feeds a fixed array of strings to a Spinner. getView draws the closed spinner and records its
 * position in selected. getDropDownView then gives that entry the "on" radio mark and every other
 * entry the plain radio. Registering an observer has no effect, so the adapter never signals
 * changes.
 */
package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.weltanix.app.R;

/**
 * simple spinner
 * 
 */
public final class StringSpinnerAdapter implements SpinnerAdapter{
	private String[] values;
	private Context context;
	private int selected;
	
	public StringSpinnerAdapter(Context context, String[] values){
		this.values = values;
		this.context = context;
	}
	
	/**
	 * Returns the index of the last equal entry, or 0 when none match. For {"a","b","a"}, "a"
	 * gives 2 and "z" gives 0.
	 */
	public int indexOfValue(String value){
		int index = 0;
		for(int i = 0; i < values.length; i++){
			if(values[i].equals(value)) index = i;
		}
		return index;
	}
	
	public String getValue(int id){
		return values[id];
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// convertView is ignored, and a new view is inflated on every call.
		convertView = mInflater.inflate(R.layout.simple_spinner_item, null);
		CheckedTextView tv = (CheckedTextView)convertView.findViewById(android.R.id.text1);
		tv.setText(this.values[position]);
		
		// selected holds the position last passed to getView, which is the spinner's shown choice.
		if(selected == position){
			tv.setCheckMarkDrawable(R.drawable.button_radio_on);
		}else
			tv.setCheckMarkDrawable(R.drawable.button_radio);
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return values[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		convertView = mInflater.inflate(android.R.layout.simple_spinner_item, null);
		((TextView)convertView.findViewById(android.R.id.text1)).setText(values[position]);
		// Records the shown position; the dropdown's check mark depends on it.
		this.selected = position;
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Spinner refuses any count other than 1.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Reports the adapter as non-empty even when values has no entries.
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {}

}
