/*
 * Main-thread handler for banner request results on the find screen. A success with a link loads
 * the page, and a failure hides the progress bar and the web view and shows the error layout.
 */
package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import sqb.max.webinterface.BannerRequest;

final class NormalFindHandler extends Handler{
	
	final NormalFindScreen screen;

	NormalFindHandler(NormalFindScreen s){
		screen = s;
	}

	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
			// Only message 5168 is handled. Its obj must be the finished BannerRequest.
			case 5168:
				BannerRequest request = (BannerRequest) msg.obj;
				if (request.isSuccess()) {
					String url = request.getLink();
					// A success with a null or empty link changes nothing, so the progress bar
					// stays as it was.
					if (url != null && url.length() > 0) {
						screen.loadPage(url);
					}
				} else {
					screen.progressBar.setVisibility(View.GONE);
					screen.webView.setVisibility(View.GONE);
					screen.errorLayout.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
