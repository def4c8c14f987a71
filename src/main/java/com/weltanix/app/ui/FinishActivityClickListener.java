/*
 * Click listener that finishes the ExceptionActivity it was built with, whichever view is clicked.
 */
package com.weltanix.app.ui;

import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener{

	private final ExceptionActivity activity;
	
	FinishActivityClickListener(ExceptionActivity activity) {
		this.activity = activity;
	}

	/**
	 * 关闭当前界面
	 */
	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
