/*
 * Offers a list of theme colors, where each entry in colors is a resource used as a swatch
 * background. The current theme's swatch shows a text label, the chosen one shows a check box, and
 * the rest hide the button. A ThemeColorClickListener on each swatch updates selectedColor and
 * redraws.
 */
package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.weltanix.app.R;

public final class ThemeColorAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Resource ids, not ARGB values, since each is passed to setBackgroundResource.
	 */
	int[] colors;
	private ThemeHolder holder;
	/**
	 * Written by ThemeColorClickListener; it starts at 0 until a swatch is clicked.
	 */
	int selectedColor;
	int currentColor;

	public ThemeColorAdapter(Context context, int[] colors){
		this.holder = null;
		this.context = context;
		this.colors = colors;
	}
	
	public int getSelectedColor(){
		return this.selectedColor;
	}
	
	public void setCurrentColor(int color){
		this.currentColor = color;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(colors[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.theme_color_selector_item, null);
				holder = new ThemeHolder(this);
				holder.button = (Button)convertView.findViewById(R.id.theme_button);
				holder.swatch = (RelativeLayout)convertView.findViewById(R.id.theme_color_swatch);
				convertView.setTag(holder);
			}else{
				holder = (ThemeHolder) convertView.getTag();
			}
			int color = colors[position];
			holder.swatch.setBackgroundResource(color);
			// currentColor is tested first, so if it equals selectedColor the swatch shows the
			// label, not the check box.
			if(currentColor == color){
				holder.button.setText("当前");  
				// Resource 0 clears the button background so only the label text shows.
				holder.button.setBackgroundResource(0);
				holder.button.setVisibility(View.VISIBLE);
			}else if(this.selectedColor == color){
				holder.button.setVisibility(View.VISIBLE);
				holder.button.setBackgroundResource(R.drawable.theme_chkbox);
				holder.button.setText("");
			}else{
				holder.button.setVisibility(View.GONE);
			}
			// The click listener reads this position back from the tag to find the color.
			holder.swatch.setTag(position);
			holder.swatch.setOnClickListener(new ThemeColorClickListener(this));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
