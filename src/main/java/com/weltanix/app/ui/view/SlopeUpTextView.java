/*
 * A TextView whose text is drawn rotated by 315 degrees, which slants it 45 degrees upward, around
 * a point one third into its width and height.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlopeUpTextView extends TextView
{
	public SlopeUpTextView(Context context)
	{
		super(context);
	}

	public SlopeUpTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// A 90x60 view pivots at (30, 20); rotating before super.onDraw applies the turn to
		// everything TextView draws.
		canvas.rotate(315, this.getMeasuredWidth() / 3,
				this.getMeasuredHeight() / 3);
		super.onDraw(canvas);
	}
}
