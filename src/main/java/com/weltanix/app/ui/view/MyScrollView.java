/*
 * A ScrollView that passes every dispatched touch event to gestureDetector before normal dispatch,
 * then reports the event as handled whatever the children returned.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
	/**
	 * Not assigned in this class; it must be set before the first touch, because
	 * dispatchTouchEvent calls it unconditionally.
	 */
	GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e)
	{
		gestureDetector.onTouchEvent(e);
		super.dispatchTouchEvent(e);

		// Returning true claims the whole gesture for this view, regardless of the result of
		// super.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// dispatchTouchEvent has already passed the event to gestureDetector.
		return super.onTouchEvent(e);
	}
}
