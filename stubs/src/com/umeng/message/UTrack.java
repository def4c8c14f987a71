/*
 * Stand-in for the Umeng push SDK's statistics (com.umeng.message.UTrack), which no registry serves.
 * Only the members the app calls. The SDK reports clicks and dismissals to its server; the stand-in
 * reports nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public void trackMsgClick(UMessage message) {
	}

	public void trackMsgDismissed(UMessage message) {
	}
}
