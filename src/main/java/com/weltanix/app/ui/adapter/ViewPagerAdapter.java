package com.weltanix.app.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Positions wrap around items, so the pager can use indexes beyond the list size: with 5 items,
 * position 7 maps to item 2. While there are items the count has no end, so the pager goes on.
 */
public final class ViewPagerAdapter extends PagerAdapter {
	private ArrayList items;
	private Context context;

	public ViewPagerAdapter(Context context, ArrayList arraylist) {
		super();
		this.context = context;
		items = arraylist;
	}

	@Override
	public final int getCount() {
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// items must not be empty, or the modulo divides by zero.
		container.addView((View) items.get(position % items.size()));
		return items.get(position % items.size());
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) items.get(position % items.size()));
	}
}
