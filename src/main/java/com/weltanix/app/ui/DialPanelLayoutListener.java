/*
 * Waits for the banner layout's global layout pass, then starts a BannerRequest on a new thread
 * with the banner size given as height*width. A layout still measuring zero uses the fallback,
 * giving 560*720. The listener removes itself before starting the request, so one layout pass
 * triggers one request.
 */
package com.weltanix.app.ui;

import android.view.ViewTreeObserver;

import com.weltanix.app.util.AppLog;

import sqb.max.webinterface.BannerRequest;

final class DialPanelLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {
	final MaxVoipDialPanel panel;

	DialPanelLayoutListener(MaxVoipDialPanel maxvoidialpanel) {
		super();
		this.panel = maxvoidialpanel;
	}

	@Override
	public final void onGlobalLayout() {
		AppLog.logError((new StringBuilder(String
				.valueOf(MaxVoipDialPanel.bannerLayout.getWidth())))
				.append("=================")
				.append(MaxVoipDialPanel.bannerLayout.getHeight()).toString());
		int width = MaxVoipDialPanel.bannerLayout.getWidth();
		int height = MaxVoipDialPanel.bannerLayout.getHeight();
		
		// Fall back to a default banner size when the layout is not measured yet
		if (width == 0 || height == 0) {
			width = 720;
			height = 560;
		}
		MaxVoipDialPanel.bannerLayout.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		(new Thread(new BannerRequest(panel.handler, "1", "10",
				(new StringBuilder(String.valueOf(height))).append("*")
						.append(width).toString()))).start();
	}
}
