/*
 * Handles taps on the about screen of HBAboutActivity. Back buttons close it, two quick taps on
 * the icon or version text ask the activity to refresh channel info, the update item opens either
 * a help page or an in-app web view, and the help text opens the terms page. Tap timing is kept in
 * the activity's tapCount, firstTapTime and lastTapTime fields, so it lasts across onClick calls.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.contacts.ServerConfig;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ServiceInfoRequest;

/**
 * 关于界面监听
 * 
 */
final class AboutActivityClickListener implements View.OnClickListener {

	final HBAboutActivity activity;

	AboutActivityClickListener(HBAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_tilte_back:
		case R.id.about_back:
			activity.finish();
			break;
		case R.id.about_icon:
		case R.id.about_version:
			// The counter cycles 1, 2, then 0. A third tap becomes 0, which neither records a time
			// nor checks one, and the fourth tap starts again at 1.
			activity.tapCount++;

			if (activity.tapCount > 2)
				activity.tapCount = 0;

			if (activity.tapCount == 1)
				activity.firstTapTime = System.currentTimeMillis();
			else if (activity.tapCount == 2) {
				activity.lastTapTime = System.currentTimeMillis();

				// 一秒内连续点击两次
				if (activity.lastTapTime - activity.firstTapTime < 1000) {
					activity.refreshChannelInfo();
				}
			}
			break;
		case R.id.about_update:
			ServiceInfoRequest info = MaxApplication.getInstance().getServiceInfo();
			// If the cached service info has no non-empty update URL, fall back to the help screen
			// titled with the update label. Otherwise load that URL in the web view.
			if (info == null || info.updateFullUrl() == null || info.updateFullUrl().length() <= 0) {
				Bundle myBundle = new Bundle();
				myBundle.putString("title", activity.getResources().getString(R.string.about_item_update));
				Intent it = new Intent(activity, HBHelpActivity.class);
				it.putExtras(myBundle);
				activity.startActivity(it);
			} else {
				Intent i = new Intent();
				i.putExtra("title", activity.getResources().getString(R.string.about_item_update));
				i.putExtra("url", info.updateFullUrl());
				i.setClass(activity.hostContext, HBInnerWebView.class);
				activity.startActivity(i);
			}
			
			break;
		case R.id.helpTextView:
			Intent i = new Intent(activity.hostContext, HBInnerWebView.class);
			i.putExtra("title", "使用条约和隐私政策");
			// The URL is the configured server base plus a fixed path.
			i.putExtra("url", ServerConfig.getServerUrl() + "/wap/bid10/xy.jsp");
			activity.startActivity(i);
			break;
		}
	}
}
