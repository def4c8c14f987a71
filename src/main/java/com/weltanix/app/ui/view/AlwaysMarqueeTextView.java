/*
 * Reports focus at all times, so TextView behaviour that depends on focus, such as marquee
 * scrolling, keeps running even when the view does not actually hold focus.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView
{
	public AlwaysMarqueeTextView(Context appContext)
	{
		super(appContext);
	}

	public AlwaysMarqueeTextView(Context appContext, AttributeSet attrSet)
	{
		super(appContext, attrSet);
	}

	
	public AlwaysMarqueeTextView(Context appContext, AttributeSet attrSet,
			int defItemStyle)
	{
		super(appContext, attrSet, defItemStyle);
	}

	
	/**
	 * Ignores the real focus state: anything that asks this view whether it is focused always gets
	 * true.
	 */
	public boolean isFocused()
	{
		return true;
	}
}
