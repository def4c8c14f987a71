/*
 * A vertical LinearLayout that turns an array of strings into rows, each a point icon followed by
 * a text whose web links can be tapped. Rows are built once, from the constructor through
 * initLayout and buildRows. setItems, setTextColor and setSmallText only change fields, so they
 * take effect only when buildRows runs again, and each run adds new rows after any already
 * present.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;

public class TextListView extends LinearLayout
{
	private LinearLayout rowLayout = null;
	private TextView label = null;
	private ImageView icon = null;
	private String[] items = null;
	private Context context = null;

	/**
	 * One params object each for icons and rows, shared by every view that buildRows creates.
	 */
	private LinearLayout.LayoutParams iconParams =
			null;
	private LinearLayout.LayoutParams rowParams =
			null;
	

	/**
	 * Text size is in sp through setTextSize(float); the margins below are raw pixels.
	 */
	private int textSize = 15;
	private int textColor = 0xFF606060;
	private int topMargin = 14;
	private int iconRightMargin = 8;
	private int rowBottomMargin = 6;

	public TextListView(Context appContext)
	{
		super(appContext);

		this.context = appContext;
		
		// items is still null with this constructor, so no rows are built yet.
		initLayout();
	}

	public TextListView(Context appContext, AttributeSet attrSet)
	{
		super(appContext, attrSet);

		this.context = appContext;
		
		initLayout();
	}

	public TextListView(Context appContext, String[] listItems)
	{
		super(appContext);

		this.context = appContext;
		this.items = listItems;

		initLayout();
	}

	
	private void initLayout(){
		this.setOrientation(VERTICAL);

		iconParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		rowParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		
		buildRows();
	
	}
	
	public final void buildRows()
	{
		// Writes the margins into the shared params on every call.
		iconParams.topMargin = topMargin;
		iconParams.rightMargin = iconRightMargin;
		rowParams.bottomMargin = rowBottomMargin;
		// A null or empty items array builds no rows.
		if (items != null)
		{
			for (int i = 0, len = items.length; i < len; i++)
			{
				icon = new ImageView(context);
				icon.setBackgroundResource(R.drawable.point);

				rowLayout = new LinearLayout(context);
				rowLayout.setOrientation(HORIZONTAL);
				rowLayout.setLayoutParams(rowParams);
				rowLayout.addView(icon, iconParams);

				label = new TextView(context);
				label.setTextSize(textSize);
				
				label.setTextColor(textColor);
				label.setText(items[i]);
				// Turns web URLs into links; LinkMovementMethod passes taps on the text on to
				// those links.
				label.setAutoLinkMask(Linkify.WEB_URLS);
				label.setMovementMethod(LinkMovementMethod.getInstance());
				// rowParams also sizes the label inside the row, so the label fills the row's
				// width.
				rowLayout.addView(label, rowParams);

				this.addView(rowLayout, rowParams);
			}
		}
	
	}

	public final void setTextColor(int newTextColor)
	{
		textColor = newTextColor;
	}

	/**
	 * Does not rebuild the list; buildRows must be called afterwards.
	 */
	public final void setItems(String[] allItems)
	{
		items = allItems;
	}

	public final void setSmallText()
	{
		// Affects only rows built after this call.
		textSize = 14;
	}
}
