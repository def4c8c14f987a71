/*
 * Builds the change-password screen with three password fields, a confirm button in the title bar
 * and a back area. The click listeners and the handler are helper objects that receive this
 * activity. They are created in field initializers, which run during construction, so they already
 * exist when onCreate attaches them.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.SoftKeyboardHelper;

/**
 * 修改密码
 */
public class HBAccUpdatePwdApp extends Activity {

	HBAccUpdatePwdApp activity;
	EditText oldPassword;
	EditText newPassword;
	EditText confirmPassword;
	MultiPurposeDialog progressDialog;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);

		// activity holds this same instance; it is what gets handed to SoftKeyboardHelper below.
		activity = this;
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.confirm_password);
		oldPassword = (EditText) findViewById(R.id.old_password);
		container = (LinearLayout) findViewById(R.id.title_back);

		Button btn = (Button) findViewById(R.id.title_btn);
		btn.setText(getResources().getString(R.string.sure)); // 在标题上增加确定按钮
		btn.setVisibility(View.VISIBLE);
		// The confirm button is only made visible and labelled here, since the shared title layout
		// holds it. Its click listener already exists at this point.
		btn.setOnClickListener(buttonClickListener);

		((TextView) findViewById(R.id.title_label))
				.setText(getResources().getString(R.string.update_password));

		SoftKeyboardHelper skh = new SoftKeyboardHelper(activity);
		// Only the confirm field gets the keyboard helper's key listener. The old and new password
		// fields keep default key handling.
		confirmPassword.setOnKeyListener(skh.keyListener);
		container.setOnClickListener(layoutClickListener);

	}

	private View.OnClickListener buttonClickListener = new UpdatePwdClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held back key finish the screen once, on its first event.
		// Every other key returns false and is left unhandled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {

			return false;
		}
	}

	Handler handler = new UpdatePwdHandler(this);

	private View.OnClickListener layoutClickListener = new UpdatePwdCancelListener(this);
}
