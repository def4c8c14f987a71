/*
 * Main-thread message handler for HBCallBackView, fed by its worker threads and the callback
 * request. Message 4097 moves the caller image along its track, 4098 refreshes the countdown text
 * from activity.timeout, and 4544 carries the CallbackRequest result with its code in arg1. Codes
 * 1 and 2 answer the balance dialog shown for code -2. The finished, timeoutCancelled, timeoutTask
 * and progressDialog fields are shared with the activity and its helper threads.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.weltanix.app.R;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.data.config.CallRecordStore;
import sqb.max.webinterface.CallbackRequest;

/**
 * 回拨界面消息处理
 * 
 */
final class CallBackHandler extends Handler {

	final HBCallBackView activity;

	CallBackHandler(HBCallBackView activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			// Animation ticks can still arrive after the screen closes, so they are skipped then.
			if (activity.finished)
				return;

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.callerImage.getLayoutParams();
			layoutParams.leftMargin = msg.arg1;
			activity.callerImage.setLayoutParams(layoutParams);
			// The voice icon turns on only when the image is within 10 px of the centre. For
			// example, a layoutWidth of 400 gives left margins 190 to 210.
			if (msg.arg1 >= activity.layoutWidth / 2 - 10 && msg.arg1 <= activity.layoutWidth / 2 + 10) {
				activity.voiceIcon.setBackgroundResource(R.drawable.voice_on);
			} else {
				activity.voiceIcon.setBackgroundResource(R.drawable.voice_off);
			}
			break;
		case 4098:
			String updateText = "正在为您接通，请稍后接听来电，即可与对方通话...(" + activity.timeout + "秒)";
			activity.statusText.setText(updateText);
			break;
		case 4544:
			CallbackRequest response = (CallbackRequest) msg.obj;
			int code = msg.arg1;

			switch (code) {
			case 0:
				activity.hintText.setText("拨号成功");
				activity.statusText.setText("正在为您接通，请稍后接听来电，即可与对方通话...(" + activity.timeout + "秒)");
				activity.statusText.setText("");
				// Record the call: addSentRecord with the contact name when multiContact is set,
				// otherwise addReceivedRecord with the context.
				if (activity.multiContact) {
					CallRecordStore.addSentRecord(activity.phoneNumber, activity.contactName);
				} else {
					CallRecordStore.addReceivedRecord(activity.context, activity.phoneNumber);
				}
				break;
			case -2:
				if (activity.finished)
					return;

				// Remove the pending timeout and flag it cancelled so CountdownThread does not
				// post timeoutTask, keeping the screen open while the dialog waits.
				activity.handler.removeCallbacks(activity.timeoutTask);
				activity.timeoutCancelled = true;
				String dialogTitle = "提示";
				String message = "亲，您的VIP账户余额不足喔，立即充值优惠多，充得多送更多，是否马上充值？";
				String leftText = "确定";
				String rightText = "取消";
				// The handler and the values 1 and 2 are passed in, matching cases 1 and 2 below.
				activity.progressDialog =
						DialogUtil.showCustomDialog(activity.context, activity.handler, dialogTitle, message, leftText, rightText,
								1, 2);

				HBCallBackView.stopVoicePrompt(activity);

				break;
			default:
				if (!activity.finished) {
					// Any other code shows the request's error message while the screen is still
					// open, then closes it.
					new ToastMessage(activity.context, response.getErrorMessage());
				}
				activity.finish();
				break;
			}
			break;
		case 2:
			DialogUtil.dismissDialog(activity.progressDialog);
			// 取消
			activity.finish();
			break;
		case 1:
			DialogUtil.dismissDialog(activity.progressDialog);
			// A null or empty stored account means the user goes to login instead of the
			// self-charge list.
			boolean haveEmail = AppConfig.getUserAccount() == null || "".equals(AppConfig.getUserAccount()) ? false : true;
			if (haveEmail) {
				// 充值
				Bundle bundle = new Bundle();
				bundle.putBoolean("CHARGE_SELF", true);
				ActivityNavigator.startActivity(activity.context, HBFillListApp.class, bundle);
			} else {
				ActivityNavigator.startActivity(activity.context, UserLoginApp.class, null);
			}
			activity.finish();
			break;

		}
	}
}
