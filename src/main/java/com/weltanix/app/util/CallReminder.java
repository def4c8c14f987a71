/*
 * Opens the call-back or group-chat call screen and arms the shared AutoAnswerReceiver around it.
 * Both entry points register the receiver, copy MaxApplication.autoAnswerEnabled into
 * AutoAnswerReceiver.autoAnswer and reschedule ResetFlagTask to clear it after 15 seconds. They
 * then open HBCallBackView, set suppressPopup and reschedule the receiver's delayedTask 45 seconds
 * out. startCallBack also needs a logged-in state and a working network, and it normalizes the
 * number and looks up a contact name for the screen and for savedNumber. All state is static, so
 * each call overwrites the previous number, name and context.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.weltanix.app.ui.activity.HBCallBackView;

import java.io.Serializable;
import java.util.List;

import sqb.max.project.im.MaxApplication;

public final class CallReminder {

	/** The auto answer handler. */
	private static Handler timeoutHandler = new Handler();

	/** The Constant RESET_FLAG_TASK. */
	private static Runnable resetTask = new ResetFlagTask();

	private static Handler dismissHandler = new Handler();

	/** The receiver. */
	private static AutoAnswerReceiver receiver = new AutoAnswerReceiver();

	private static String phoneNumber;
	private static String contactName;
	private static Context context;

	/**
	 * Start call back.
	 * 
	 * @param ctx
	 *            the context
	 * @param number
	 *            the number
	 */
	public static void startCallBack(Context ctx, String number) {
		// Cleared up front, so an early return leaves no number or name from an earlier call.
		phoneNumber = null;
		contactName = null;
		context = ctx;
		receiver.register(ctx);
		// 判断登录状态，判断当前网络
		if (MaxApplication.getInstance().isLoggedIn(context)) {
			// checkNetwork returns true when there is no network, after showing its settings
			// prompt, so the call goes ahead only when it returns false.
			if (!NetworkChecker.getInstance(context).checkNetwork()) {
			AppLog.logInfo("--------回拨------------number="+number);
			if (number == null || "".equals(number)) {
				return;
			} else {
				final String normalizedNumber = PhoneNumberFormatter
				.normalizePhoneNumber(number);
				phoneNumber = normalizedNumber;
				ContactInfo ci = ContactLookup.findByNumber(phoneNumber,context);
				if (ci != null) {
					contactName = ci.displayName;
				}
				// 设置自动接听
				AutoAnswerReceiver.autoAnswer = MaxApplication.autoAnswerEnabled;
				// Removing before posting keeps at most one pending reset, so the 15-second window
				// restarts on every call.
				timeoutHandler.removeCallbacks(resetTask);
				timeoutHandler.postDelayed(resetTask, 15 * 1000);// 15秒后重置自动接听标志
				// 来电创框
				Bundle bund = new Bundle();
				bund.putString("phone", phoneNumber);
				bund.putString("name", contactName);
				Intent intent = new Intent(context, HBCallBackView.class);
				intent.putExtras(bund);
				context.startActivity(intent);
				// 设置停止消息框更新标签
				AutoAnswerReceiver.suppressPopup = true;
				// 设置通话记录
				if (contactName != null && !"".equals(contactName)) {
					AutoAnswerReceiver.savedNumber = contactName;

				} else {
					AutoAnswerReceiver.savedNumber = phoneNumber;
				}
				dismissHandler.removeCallbacks(receiver.delayedTask);
				dismissHandler.postDelayed(receiver.delayedTask, 45 * 1000);
			}
		}}
	}

	/**
	 * On group chat.
	 * 
	 * @param ctx
	 *            the context
	 * @param list
	 *            the list passed to the call view
	 */
	public static void onGroupChat(Context ctx, List list) {
		receiver.register(ctx);
		// 设置自动接听
		AutoAnswerReceiver.autoAnswer = MaxApplication.autoAnswerEnabled;
		timeoutHandler.removeCallbacks(resetTask);// 移除重置任务
		timeoutHandler.postDelayed(resetTask, 15 * 1000);// 15秒后重置自动接听标志
		// 来电创框
		System.out.println("群聊");
		Bundle bund = new Bundle();
		bund.putSerializable("list", (Serializable) list);
		ActivityNavigator
				.startActivity(ctx, HBCallBackView.class, bund);

		AutoAnswerReceiver.suppressPopup = true;// 设置停止消息框更新标签

		dismissHandler.removeCallbacks(receiver.delayedTask);
		dismissHandler.postDelayed(receiver.delayedTask, 45 * 1000);
	}
}
