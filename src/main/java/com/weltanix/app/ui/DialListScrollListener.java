/*
 * Scroll listener for a list in the dial panel. It dismisses the floating window when the user
 * starts dragging or flinging, but only while the static dialPanelLayout is visible. An idle state
 * and per-item scroll callbacks do nothing.
 */
package com.weltanix.app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.weltanix.app.ui.view.FloatingWindow;

final class DialListScrollListener implements  OnScrollListener{
	
	private final MaxVoipDialPanel panel;
	
	DialListScrollListener(MaxVoipDialPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	/**
	 * 当页面floatview 显示并且listview 发生滚动的时候 隐藏悬浮框
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == OnScrollListener.SCROLL_STATE_FLING)
		   && MaxVoipDialPanel.dialPanelLayout.getVisibility() == View.VISIBLE)
			FloatingWindow.dismiss();
	}

}
