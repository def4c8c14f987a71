/*
 * OnKeyListener that hides the soft keyboard when Enter is released on the view.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 在输入框按回车时收起软键盘
 */
public final class SoftKeyboardHelper implements View.OnKeyListener {

	private final Context context;
	/**
	 * Refers to this same object, so callers can pass helper.keyListener to setOnKeyListener.
	 */
	public final View.OnKeyListener keyListener = this;

	public SoftKeyboardHelper(Context context) {
		this.context = context;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter's key-down returns false and continues to the view; only the release is consumed.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
