/*
 * Shows the callback-call screen. It takes a single number, or a serialized list of contacts, from
 * the Intent extras and starts a CallbackRequest thread that reports back to the handler. It then
 * shows the callee's name, number location and photo. A looping sound prompt starts when the user
 * level is "-1" or "0", and a CountdownThread is started in either case. The static instance
 * points to the most recently created screen. finish() sets finished, removes the pending
 * timeoutTask and stops the player. stopVoicePrompt switches audio to in-call mode and releases
 * the player.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.app.R;

import java.util.List;
import java.util.Timer;

import sqb.max.core.NumberLocator;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.CallbackRequest;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.ContactLookup;

/**
 * 电话回拨界面
 */
public class HBCallBackView extends Activity {

	Context context;
	public static HBCallBackView instance = null;

	private LinearLayout rootLayout;
	private TextView phoneInfoText;
	private TextView nameText;
	TextView statusText;
	TextView hintText;
	ImageView callerImage;
	ImageView voiceIcon;
	private ImageView groupIcon;
	MultiPurposeDialog progressDialog;
	AudioManager audioManager;
	MediaPlayer mediaPlayer;
	private List contacts;
	int layoutWidth;
	int timeout = 30;
	private boolean defaultVoice = false;
	boolean voicePromptOn;
	boolean multiContact;
	boolean finished;
	boolean timeoutCancelled;
	String contactName;
	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_callback_view);
		
		finished = false;
		context = this;
		instance = this;

		// 取值为 "-1" 或 "0" 时默认开启语音提示
		if (!AppConfig.getUserLevel().equals("-1")
				&& !AppConfig.getUserLevel().equals("0")) {
			defaultVoice = false;
		} else {
			defaultVoice = true;
		}
		voicePromptOn = defaultVoice;

		rootLayout = (LinearLayout) findViewById(R.id.voip_root_layout);
		phoneInfoText = (TextView) findViewById(R.id.voip_phone_info);
		nameText = (TextView) findViewById(R.id.voip_name);
		statusText = (TextView) findViewById(R.id.voip_status);
		hintText = (TextView) findViewById(R.id.voip_hint);
		callerImage = (ImageView) findViewById(R.id.voip_progress_bar);
		groupIcon = (ImageView) findViewById(R.id.voip_group_icon);
		voiceIcon = (ImageView) findViewById(R.id.voip_voice_hint);

		RelativeLayout callerLayout = (RelativeLayout) findViewById(R.id.voip_caller_layout);
		// Both measure specs are UNSPECIFIED, so the layout reports its natural width before any
		// layout pass. That width is kept in layoutWidth.
		callerLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layoutWidth = callerLayout.getMeasuredWidth();

		// getExtras() is dereferenced directly, so starting this screen without any extras throws
		// a NullPointerException.
		contactName = getIntent().getExtras().getString("name");
		String phoneNo = getIntent().getExtras().getString("phone");
		contacts = (List) getIntent().getExtras().getSerializable("list");
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		statusText.setText("正在连接网络提交呼叫");

		// A non-empty "phone" extra takes precedence over "list". If both are empty, no request is
		// started and phoneNumber stays null.
		if (phoneNo != null && !"".equals(phoneNo)) {
			phoneNumber = phoneNo;
			new Thread(new CallbackRequest(handler, phoneNumber)).start();
			showCallerInfo(phoneNumber, contactName);

		} else if (contacts != null && contacts.size() > 0) {

			phoneNumber = "";
			contactName = "";
			// Only each contact's first number is used, so every contact needs at least one. For
			// example, contacts A with 111 and B with 222 give phoneNumber "111,222" and
			// contactName "A、B".
			for (int i = 0; i < contacts.size(); i++) {
				phoneNumber += ((ContactInfo) contacts.get(i)).phoneNumbers
						.get(0);
				contactName += ((ContactInfo) contacts.get(i)).displayName;

				if (i != (contacts.size() - 1)) {
					phoneNumber += ",";
					contactName += "、";
				}
			}
			new Thread(new CallbackRequest(handler, phoneNumber)).start();

			// With several contacts, only the joined names are shown and no location lookup runs.
			// multiContact then selects the photo branch below.
			if (contacts.size() > 1) {
				groupIcon.setBackgroundResource(R.drawable.ic_group_setup);
				multiContact = true;

				AppLog.logInfo(" name=" + contactName);
				if (contactName == null || "".equals(contactName)) {
					nameText.setVisibility(View.GONE);
				} else {
					nameText.setText(contactName);
					nameText.setVisibility(View.VISIBLE);
				}
			} else {
				groupIcon.setBackgroundResource(R.drawable.ic_group_setup);
				showCallerInfo(phoneNumber, contactName);

			}
		}

		if (!multiContact) {
			if (MaxApplication.getInstance().getAvatar() != null) {
				findViewById(R.id.voip_caller_photo).setBackgroundDrawable(
						MaxApplication.getInstance().getAvatarDrawable());
			}

			// The photo lookup uses the "phone" extra. A one-element list leaves phoneNo null, so
			// it keeps the application avatar.
			if (phoneNo != null) {
				ContactInfo info = ContactLookup.findByNumber(phoneNo, this);

				if (info != null) {
					Drawable photo = PhoneContactManager.loadContactPhoto(
							getContentResolver(), info.rawContactId);
					if (photo != null) {
						findViewById(R.id.voip_caller_photo).setBackgroundDrawable(
								photo);
					}
				}
			}

		} else {
			findViewById(R.id.voip_caller_photo).setBackgroundDrawable(
					MaxApplication.getInstance().getAvatarDrawable());
		}

		mediaPlayer = MediaPlayer.create(this, R.raw.callback);
		rootLayout.setBackgroundResource(R.drawable.bg_call);

		// IllegalStateException from the player is only printed. The finally block makes sure the
		// countdown starts whether or not playback began.
		try {
			if (voicePromptOn) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mediaPlayer.setLooping(true);
				mediaPlayer.start();
			}

		} catch (IllegalStateException e) {

			e.printStackTrace();
		} finally {
			// Any earlier pending timeoutTask is removed from the handler before a new countdown
			// thread is started.
			handler.removeCallbacks(timeoutTask);
			new CountdownThread(HBCallBackView.this).start();
		}
		findViewById(R.id.voip_hangup).setOnClickListener(
				new CallBackCloseListener(this));

		final Button voicePromptBtn = (Button) findViewById(R.id.voip_voice_prompt);

		if (voicePromptOn) {
			voicePromptBtn.setText("关闭语音提示");
		} else {
			voicePromptBtn.setText("打开语音提示");
		}
		voicePromptBtn.setOnClickListener(new VoicePromptToggleListener(this,
				voicePromptBtn));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
		}

		return false;

	}

	/**
	 * 停止语音提示并切换到通话模式
	 */
	static void stopVoicePrompt(HBCallBackView view) {
		// Nothing happens when the prompt was off. mediaPlayer is set to null after release, so a
		// second call skips stop and release.
		if (view.voicePromptOn) {
			view.audioManager.setMode(AudioManager.MODE_IN_CALL);
			if (view.mediaPlayer != null) {
				view.mediaPlayer.stop();
				view.mediaPlayer.release();
				view.mediaPlayer = null;
			}
		}
	}

	private void showCallerInfo(String phone, String nameStr) {
		AppLog.logInfo(" phone=" + phone + " name=" + nameStr);

		if (nameStr == null || "".equals(nameStr)) {
			nameText.setVisibility(View.GONE);
		} else {
			nameText.setText(nameStr);
			nameText.setVisibility(View.VISIBLE);
		}

		if (phone == null || "".equals(phone)) {
			phoneInfoText.setVisibility(View.GONE);
		} else {
			// Index 0 takes the first string returned by lookupNumber. The displayed text is the
			// number, a space, then that string, parsed as HTML.
			int pos = 0;
			NumberLocator locator = new NumberLocator(context);
			String text = locator.lookupNumber(phone)[pos];
			text = phone + " " + text;

			phoneInfoText.setText(Html.fromHtml(text));
			phoneInfoText.setVisibility(View.VISIBLE);
		}
	}

	Handler handler = new CallBackHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume with the progress image visible creates a new Timer that runs
		// ProgressTimerTask after 500 ms.
		if (callerImage.getVisibility() == View.VISIBLE) {
			new Timer().schedule(new ProgressTimerTask(this), 500);
		}
	}

	Runnable timeoutTask = new CallBackFinishRunnable(this);

	@Override
	public void finish() {
		finished = true;
		handler.removeCallbacks(timeoutTask);
		// Any exception from the player is caught and printed, so super.finish() still runs.
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.finish();
	}
}
