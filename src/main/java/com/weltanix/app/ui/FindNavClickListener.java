package com.weltanix.app.ui;

import android.view.View;

import com.weltanix.app.util.ServerUrlBuilder;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.BannerRequest;

final class FindNavClickListener implements android.view.View.OnClickListener {
	
	final NormalFindScreen screen;

	FindNavClickListener(NormalFindScreen s){
		screen = s;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
			case 2131493075:  // 后退
				if (screen.webView.canGoBack()) {
					screen.progressBar.setVisibility(View.VISIBLE);
				} else {
					screen.finish();
				}
				screen.webView.goBack();
				break;
			case 2131493078:  // 刷新
				screen.progressBar.setVisibility(View.VISIBLE);
				screen.webView.reload();
				break;
			case 2131493082:  // 重试
				screen.errorLayout.setVisibility(View.GONE);
				screen.progressBar.setVisibility(View.VISIBLE);
				new Thread(new BannerRequest(screen.handler, "2", "10", "", AppConfig.getUserAccount(), AppConfig.getUserPhone(), ServerUrlBuilder.APP_ID)).start();
				break;
			case 2131493084: // 前进
				if (screen.webView.canGoForward()) {
					screen.progressBar.setVisibility(View.VISIBLE);
					screen.webView.goForward();
				}
				break;
		}
	}
}
