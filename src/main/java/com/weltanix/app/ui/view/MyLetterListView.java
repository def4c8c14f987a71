/*
 * A vertical index strip that draws the 27 entries of letters ('#' then A to Z) in rows of equal
 * height and maps a touch's Y position to a row. dispatchTouchEvent handles every touch itself. On
 * down it shows the pressed background; on down and move it reports each newly entered row to the
 * LetterSelectListener; on up it clears the background. touchedIndex tracks the row under the
 * finger during a gesture, and selectedIndex the last row reported.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltanix.app.R;

public class MyLetterListView extends View
{
	String[] letters =
	{ "#","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * -1 means no row is under the finger.
	 */
	int touchedIndex = -1;
	int selectedIndex = -1;
	Paint paint = new Paint();
	boolean pressed = false;
	/**
	 * Drawable shown as background while pressed; it is removed on ACTION_UP.
	 */
	int pressedBackground = R.drawable.bg_list_letter;
	LetterSelectListener listener;
	Context context;

	public MyLetterListView(Context appContext)
	{
		super(appContext);
		this.context = appContext;
	}

	public MyLetterListView(Context appContext, AttributeSet attrSet)
	{
		super(appContext, attrSet);
		this.context = appContext;
	}

	public MyLetterListView(Context appContext, AttributeSet attrSet,
			int defItemStyle)
	{
		super(appContext, attrSet, defItemStyle);
		this.context = appContext;
	}

	public final void setOnLetterSelectedListener(
			LetterSelectListener newLetterSelectListener)
	{
		listener = newLetterSelectListener;
	}

	public boolean dispatchTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();
		final float lastY = event.getY();
		final int oldTouchedIndex = touchedIndex;
		final LetterSelectListener listener = this.listener;
		// Row = y / height * 27, truncated toward zero: height 540 and y 100 give 5.0, row 5
		// ('E'); y -10 gives -0.5, which truncates to row 0.
		final int newTouchedIndex = (int) (lastY / getHeight() * letters.length);

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			setBackgroundResource(pressedBackground);

			// Reports only when the row changed and a listener is set; a row outside 0 to 26 is
			// ignored and leaves touchedIndex as it was.
			if (oldTouchedIndex != newTouchedIndex && listener != null)
			{
				if (newTouchedIndex >= 0 && newTouchedIndex < letters.length)
				{
					listener.onLetterSelected(letters[newTouchedIndex]);
					touchedIndex = newTouchedIndex;
					selectedIndex = newTouchedIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldTouchedIndex != newTouchedIndex && listener != null)
			{
				if (newTouchedIndex >= 0 && newTouchedIndex < letters.length)
				{
					listener.onLetterSelected(letters[newTouchedIndex]);
					touchedIndex = newTouchedIndex;
					selectedIndex = newTouchedIndex;
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			// Keeps the last row as selectedIndex and resets touchedIndex, so the next down
			// reports even the same row again.
			selectedIndex = touchedIndex;
			touchedIndex = -1;
			setBackgroundDrawable(null);
			invalidate();
			break;
		}
		// Returns true for every action, so the view takes whole gestures; super is not called, so
		// onTouchEvent does not run for these touches.
		return true;
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		final int totalHeight = getHeight();
		final int width = getWidth();
		// Integer division happens before the float conversion: heights of 540 and 550 both give
		// 20-pixel rows, and the remainder is left unused at the bottom.
		final float letterHeight = totalHeight / letters.length;

		paint.setColor(0xff9ba0a5);

		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(true);
		// Text is 3 pixels smaller than a row, e.g. size 17 for 20-pixel rows.
		paint.setTextSize(letterHeight - 3);

		float xPos = 0;
		float yPos = 0;
		String oneletter = null;
		float measuredLetterWidth = 0;
		for (int i = 0; i < letters.length; i++)
		{
			oneletter = letters[i];
			measuredLetterWidth = paint.measureText(oneletter);

			// Centres each letter horizontally; width / 2 is also integer division.
			xPos = (width / 2) - measuredLetterWidth / 2 + 0.5f;
			// The baseline sits at the bottom of row i: row 0 draws at y = letterHeight + 0.5, row
			// 1 at 2 * letterHeight + 0.5.
			yPos = (i * letterHeight) + letterHeight + 0.5f;

			canvas.drawText(oneletter, xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
}
