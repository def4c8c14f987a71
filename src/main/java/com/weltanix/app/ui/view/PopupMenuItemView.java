/*
 * Inflates the popup menu item layout into itself and keeps its icon and name views so that bind
 * can fill them.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;

/**
 * One row of the find screen's drop-down menu: an icon and a title.
 */
public class PopupMenuItemView extends LinearLayout
{
	private ImageView iconView;
	private TextView nameView;

	public PopupMenuItemView(Context context)
	{
		super(context);
		// Inflating with this view as the root attaches the layout's views as children, where
		// findViewById then finds them.
		LayoutInflater.from(context).inflate(R.layout.popupmenu_item, this);
		iconView = (ImageView) findViewById(R.id.item_icon);
		nameView = (TextView) findViewById(R.id.item_name);
	}

	/**
	 * 设置菜单项的标题和图标
	 */
	public final void bind(String title, int iconRes)
	{
		nameView.setText(title);
		// iconRes must be a drawable resource id.
		iconView.setImageResource(iconRes);
	}
}
