/*
 * Toggles the voice prompt on the callback screen. A click pauses the activity's media player if
 * it is playing, or starts it otherwise, and switches the button label to match. Nothing happens
 * while mediaPlayer is null.
 */
package com.weltanix.app.ui.activity;

import android.view.View;
import android.widget.Button;

import com.weltanix.app.util.AppLog;

/**
 * 语音提示事件
 * 
 */
final class VoicePromptToggleListener implements View.OnClickListener {

	final HBCallBackView activity;
	private final Button button;

	VoicePromptToggleListener(HBCallBackView activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View v) {
		if (activity.mediaPlayer != null) {
			if (activity.mediaPlayer.isPlaying()) {
				AppLog.logError("isplaying,then pause");
				activity.mediaPlayer.pause();
				button.setText("打开语音提示");
			} else {
				AppLog.logError("is not playing,then play");
				activity.mediaPlayer.start();
				button.setText("关闭语音提示");
			}
		}
	}
}
