/*
 * Handles taps on the FindScreen toolbar, the error overlay and the drop-down menu entries. Each
 * click passes through two switches. The first matches toolbar views by id. The second matches
 * views by their index in menuItems, where indexOf gives -1 for any other view and falls to
 * default. Back and home navigation post delayed messages to hideHandler so that FindScreenHandler
 * can clear the web view history once loading has moved on.
 */
package com.weltanix.app.ui;

import android.os.Message;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.AppLog;

import sqb.max.webinterface.BannerRequest;

final class FindScreenClickListener implements View.OnClickListener {
	private final FindScreen screen;

	FindScreenClickListener(final FindScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		case R.id.menu_button:
			// With back history the spinner shows for the back load; with none the screen
			// finishes.
			if (this.screen.webView.canGoBack()) {
				this.screen.progressBar.setVisibility(View.VISIBLE);
			} else {
				this.screen.finish();
			}
			this.screen.webView.goBack();
			FindScreen.dismissMenu();

			Message returnMsg = new Message();
			// After 1.5 s, FindScreenHandler clears the history if no back entry remains.
			returnMsg.what = 4371;
			this.screen.hideHandler.sendMessageDelayed(returnMsg, 1500);
			break;
		case R.id.menu_anchor:
			if (FindScreen.dropDownMenu.isShowing()) {
				FindScreen.dismissMenu();
			} else {
				this.screen.showMenu();
			}

			break;
		case R.id.overlay_layout:
			// A tap on the error overlay hides it and retries the current page; onPageFinished
			// brings the web view back.
			this.screen.overlayLayout.setVisibility(View.GONE);
			this.screen.progressBar.setVisibility(View.VISIBLE);
			this.screen.webView.reload();
			break;
		default:
			break;
		}
		Message msg = new Message();
		switch (this.screen.menuItems.indexOf(view)) {
		case 0:
			FindScreen.dismissMenu();
			// Index 0 is home: history is cleared now and, through message 4369, again 1.5 s
			// later, so the home page is left with no back entry.
			this.screen.webView.clearHistory();
			AppLog.logDebug("首页==>" + this.screen.webLoader.getHomeUrl());
			this.screen.progressBar.setVisibility(View.VISIBLE);
			this.screen.setupWebView(this.screen.webLoader.getHomeUrl());
			msg.what = 4369;
			this.screen.hideHandler.sendMessageDelayed(msg, 1500);
			break;
		// Indexes 1 to 4 each load one URL from webLoader in the same view and keep the existing
		// history.
		case 1:
			FindScreen.dismissMenu();
			AppLog.logDebug("购物车==>" + this.screen.webLoader.getCartUrl());
			this.screen.progressBar.setVisibility(View.VISIBLE);
			this.screen.setupWebView(this.screen.webLoader.getCartUrl());
			break;
		case 2:
			FindScreen.dismissMenu();
			AppLog.logDebug("我的收藏==>" + this.screen.webLoader
					.getFavUrl());
			this.screen.progressBar.setVisibility(View.VISIBLE);
			this.screen.setupWebView(this.screen.webLoader.getFavUrl());
			break;
		case 3:
			FindScreen.dismissMenu();
			AppLog.logDebug("积分商城==>" + this.screen.webLoader
					.getCreditUrl());
			this.screen.progressBar.setVisibility(View.VISIBLE);
			this.screen.setupWebView(this.screen.webLoader.getCreditUrl());
			break;
		case 4:
			FindScreen.dismissMenu();
			AppLog.logDebug("个人中心==>" + this.screen.webLoader
					.getUserUrl());
			this.screen.progressBar.setVisibility(View.VISIBLE);
			this.screen.setupWebView(this.screen.webLoader.getUserUrl());
			break;
		default:
			break;
		}
	}
}
