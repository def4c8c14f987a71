/*
 * Shows a list of Status items as rows of an icon and a label. getCode supplies the image resource
 * and getMessage supplies the text. A row is inflated only when no recycled view is given. Its
 * IconHolder travels in the view tag, so later binds just reuse the cached views.
 */
package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.weltanix.app.task.Status;
import com.weltanix.app.R;

public final class IconListAdapter extends BaseAdapter{
	private List items;
	private Context context;
	
	public IconListAdapter(Context context, List items){
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position){
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconHolder holder;
		if (convertView == null) {    
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
			holder = new IconHolder(this);
			// Inflated with no parent, so the row is not attached here; the list attaches it.
			convertView = li.inflate(R.layout.sync_list_item, null); 
			holder.icon = (ImageView)convertView.findViewById(R.id.syncImage);
			holder.label = (TextView)convertView.findViewById(R.id.syncText);
			convertView.setTag(holder);
	    }else {
	    	holder = (IconHolder) convertView.getTag();
	    }
		
		// getCode must return a drawable resource id, because it is passed to setImageResource.
		holder.icon.setImageResource(((Status)items.get(position)).getCode());
		holder.label.setText(((Status)items.get(position)).getMessage());
		return convertView;
	}
}
