/*
 * Listens for phone-state broadcasts. While a call-back is awaited (suppressPopup), a ringing call
 * shows the floating window and schedules AutoAnswerTask one second later, and the idle state
 * hides the window. The static flags are shared with the code that starts a call-back and with the
 * delayed tasks. simulateHeadsetAnswer answers a call by sending a headset-hook press through the
 * receiver's stored context.
 */
package com.weltanix.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.weltanix.app.ui.view.FloatingWindow;

/**
 * 回拨来电监听：回拨发起后来电时显示来电浮窗，开启自动接听时模拟耳机键接听
 */
public final class AutoAnswerReceiver extends BroadcastReceiver {

	/** 本次回拨是否自动接听（15 秒后由 ResetFlagTask 清除） */
	public static boolean autoAnswer = false;
	/** 回拨已发起，等待来电 */
	public static boolean suppressPopup = false;
	/** 浮窗显示的名称或号码 */
	public static String savedNumber = "";

	public Runnable delayedTask = new CallAnswerTask(this);
	Context context;
	private boolean registered = false;
	/**
	 * new Handler() binds to the constructing thread's looper, so the receiver must be created on
	 * a looper thread such as the main one; delayed tasks run on that thread.
	 */
	private Handler handler = new Handler();

	/** 注册来电状态监听（只注册一次） */
	void register(Context ctx) {
		if (!registered) {
			// Registering with the application context keeps the registration from holding on to
			// an activity.
			context = ctx.getApplicationContext();
			context.registerReceiver(this, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			registered = true;
		}
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		context = ctx;
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		// Only RINGING and IDLE are handled; other states, such as off-hook, change nothing.
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			if (suppressPopup) {
				FloatingWindow.show(ctx);
				handler.postDelayed(new AutoAnswerTask(this), 1000);
			}
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			hidePopup();
		}
	}

	static boolean isAutoAnswerEnabled(AutoAnswerReceiver receiver) {
		return autoAnswer;
	}

	/** 发送耳机键按下、抬起广播接听来电 */
	static void simulateHeadsetAnswer(AutoAnswerReceiver receiver) {
		Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
		down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		// Sending down and then up makes one press; each ordered broadcast reaches only receivers
		// that hold CALL_PRIVILEGED.
		receiver.context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
		Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
		up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		receiver.context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
	}

	/** 隐藏浮窗并解除本次回拨的等待（来电结束或回拨 45 秒后），之后的来电不再显示浮窗 */
	public static void hidePopup() {
		suppressPopup = false;
		FloatingWindow.dismiss();
	}
}
