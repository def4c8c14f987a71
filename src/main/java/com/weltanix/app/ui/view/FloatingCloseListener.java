/*
 * Click handler that removes the floating call overlay by calling FloatingWindow.dismiss.
 */
package com.weltanix.app.ui.view;

import android.view.View;

final class FloatingCloseListener implements View.OnClickListener{

	FloatingCloseListener(){}

	public final void onClick(View view)
	{
		FloatingWindow.dismiss();
	}
}
