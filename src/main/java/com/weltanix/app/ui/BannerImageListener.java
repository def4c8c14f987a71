/*
 * Broadcasts the BannerImageComplete_action intent through the dial panel each time a drawable
 * finishes loading, ignoring the sender, path and drawable passed in.
 */
package com.weltanix.app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.weltanix.app.contacts.DrawableCallback;

final class BannerImageListener implements DrawableCallback{
	
	final MaxVoipDialPanel panel;
	
	BannerImageListener(MaxVoipDialPanel d){
		panel = d;
	}

	@Override
	public final void onDrawableLoaded(Object sender, String path, Drawable d) {
		// 发送广播,重新加载banner
		Intent intent = new Intent("BannerImageComplete_action");
		panel.sendBroadcast(intent);
	}
}
