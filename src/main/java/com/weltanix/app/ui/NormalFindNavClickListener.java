/*
 * Click handler for the find screen's back, refresh, retry and forward controls. Each one shows
 * the progress bar before the web view starts loading.
 */
package com.weltanix.app.ui;

import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.ServerUrlBuilder;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.BannerRequest;

final class NormalFindNavClickListener implements android.view.View.OnClickListener {
	
	final NormalFindScreen screen;

	NormalFindNavClickListener(NormalFindScreen s){
		screen = s;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
			case R.id.back_button:  // 后退
				// With no back history the screen finishes. goBack is still called afterwards.
				if (screen.webView.canGoBack()) {
					screen.progressBar.setVisibility(View.VISIBLE);
				} else {
					screen.finish();
				}
				screen.webView.goBack();
				break;
			case R.id.forwardButton_red:  // 刷新
				screen.progressBar.setVisibility(View.VISIBLE);
				screen.webView.reload();
				break;
			case R.id.error_layout:  // 重试
				screen.errorLayout.setVisibility(View.GONE);
				screen.progressBar.setVisibility(View.VISIBLE);
				// Retry sends the banner request again on a new thread, and its result goes to
				// screen.handler.
				new Thread(new BannerRequest(screen.handler, "2", "10", "", AppConfig.getUserAccount(), AppConfig.getUserPhone(), ServerUrlBuilder.APP_ID)).start();
				break;
			case R.id.forwardButton: // 前进
				// With no forward history, forward does nothing, not even show the progress bar.
				if (screen.webView.canGoForward()) {
					screen.progressBar.setVisibility(View.VISIBLE);
					screen.webView.goForward();
				}
				break;
		}
	}
}
