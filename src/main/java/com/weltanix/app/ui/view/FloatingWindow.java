/*
 * Shows and removes one overlay view, inflated from call_over_layout and added straight to the
 * WindowManager across the top half of the screen, just below the status bar. All state is static,
 * so only one overlay is tracked at a time: show records the view and the manager, and dismiss
 * relies on both. The overlay shows AutoAnswerReceiver.savedNumber, or a fixed label when none is
 * saved. Its close area calls dismiss through FloatingCloseListener.
 */
package com.weltanix.app.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.util.AutoAnswerReceiver;

public final class FloatingWindow
{
	/**
	 * Non-null only from show until a successful dismiss; dismiss treats it as the flag that an
	 * overlay is attached.
	 */
	private static View floatingView = null;
	private static WindowManager windowManager = null;
	private static WindowManager.LayoutParams windowParams = null;

	private static RelativeLayout contentLayout = null;

	private static Context appContext = null;

	/**
	 * Clears floatingView after removal, so a second call does nothing. If removeView throws, the
	 * exception is printed and floatingView stays set.
	 */
	public static void dismiss()
	{

		try
		{
			if (floatingView != null)
			{
				windowManager.removeView(floatingView);
				floatingView = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void show(Context context)
	{
		// Call dismiss before calling show again: every call replaces floatingView, and dismiss
		// removes only the view stored last.
		appContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		floatingView = inflater.inflate(R.layout.call_over_layout, null);

		if (floatingView != null)
		{

			windowManager = (WindowManager) appContext
					.getSystemService(Context.WINDOW_SERVICE);
			windowParams = new WindowManager.LayoutParams();

			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(
					displayMetrics);

			// A system window type, which lets the overlay sit above other apps; the app needs the
			// platform's overlay permission to add it.
			windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			windowParams.width = displayMetrics.widthPixels;
			// Full width and half the height, e.g. a 1080x1920 display gives a 1080x960 window.
			windowParams.height = (displayMetrics.heightPixels / 2);

			windowParams.x = 0;
			// With TOP gravity, y pushes the window down by the status bar height, or by 0 when
			// that lookup fails.
			windowParams.y = getStatusBarHeight(appContext);

			windowParams.format = PixelFormat.RGBA_8888;
			windowParams.gravity = Gravity.TOP;

			// Not focusable and not touch-modal, so keys and touches outside the window reach
			// whatever lies below. The last three flags let the overlay show over the lock screen
			// and turn the display on.
			windowParams.flags =
					(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			windowParams.screenOrientation =
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

			windowManager.addView(floatingView, windowParams);
		} else
		{
			floatingView = inflater.inflate(R.layout.call_over_layout, null);
		}

		TextView contactNameText =
				(TextView) floatingView.findViewById(R.id.overlay_result_msg);
		
		
		if (AutoAnswerReceiver.savedNumber != "" && AutoAnswerReceiver.savedNumber != null)
		{
			contactNameText.setText(AutoAnswerReceiver.savedNumber);
		} else
		{
			contactNameText.setText("七星省钱宝电话");
		}

		// The close target is looked up by id and must be a RelativeLayout in call_over_layout, or
		// the cast throws.
		contentLayout =
				(RelativeLayout) floatingView.findViewById(R.id.ib_call_show_close);

		contentLayout.setOnClickListener(new FloatingCloseListener());

	}

	/**
	 * Returns the status bar height in pixels, or 0 when the reflective lookup fails for any
	 * reason.
	 */
	private static int getStatusBarHeight(Context context)
	{
		try
		{
			// Reads the platform's internal status bar height resource by reflection
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			// The instance only serves as the receiver for Field.get.
			Object dimenInstance = dimenClass.newInstance();


			
			Object resourceId = dimenClass.getField("status_bar_height").get(dimenInstance);
			
			
			// The field value is a resource id; parsing its string form gives the int that
			// getDimensionPixelSize takes.
			return context.getResources().getDimensionPixelSize(Integer.parseInt(resourceId.toString()));

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

}
