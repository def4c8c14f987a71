/*
 * A plain FrameLayout that is also marked Serializable; MaxMainBottom uses it as the frame that
 * holds the current tab's activity view.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.Serializable;

public class HBFrameModule extends FrameLayout implements Serializable
{

	public HBFrameModule(Context context)
	{
		super(context);
	}

	public HBFrameModule(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
