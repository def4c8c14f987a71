/*
 * Edits the user's nickname. The input is prefilled from AppConfig and the title comes from the
 * "title" extra. Confirm sends a PayCodeRequest with the new name on a background thread,
 * reporting to the handler, and keeps the progress dialog in progressDialog. When the screen was
 * opened with "notify" and no main screen exists, a key press opens HBMainScreen first.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanix.app.R;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.DialogUtil;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.PayCodeRequest;

/**
 * 修改昵称
 */
public class HBEditNameApp extends Activity implements View.OnClickListener {

	Context context;
	private EditText nameInput;
	MultiPurposeDialog progressDialog;
	String newName;
	private boolean notifyMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_name);
		context = this;

		notifyMode = getIntent().getBooleanExtra("notify", false);
		nameInput = (EditText) findViewById(R.id.name_input);
		Button btn = (Button) findViewById(R.id.title_btn);
		btn.setText(getResources().getString(R.string.sure));
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(this);
		((TextView) findViewById(R.id.title_label_tips))
				.setText(MaxApplication.getInstance().getResString(R.string.edit_name_tip));
		findViewById(R.id.title_back).setOnClickListener(this);

		// The input is prefilled from AppConfig.getNickname(), with the cursor placed at the end.
		String name = AppConfig.getNickname();
		if (name != null && !"".equals(name)) {
			nameInput.setText(name);
			nameInput.setSelection(name.length());
		}

		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			((TextView) findViewById(R.id.title_label)).setText(extra
					.getString("title"));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// This path checks no key code, so any key triggers it. notifyMode is cleared so it
		// happens only once, and the key is reported as unhandled.
		if (notifyMode && MaxApplication.getInstance().getMainScreen() == null) {
			notifyMode = false;
			startActivity(new Intent(this, HBMainScreen.class));
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_btn:
			newName = nameInput.getText().toString();
			// "".endsWith(newName) is true only for an empty string, so empty input shows a dialog
			// while whitespace-only input is sent.
			if (newName == null || "".endsWith(newName)) {
				DialogUtil.showTitleDialog(context, "请输入昵称");
			} else {
				PayCodeRequest request = new PayCodeRequest(handler, newName);
				new Thread(request).start();
				progressDialog = DialogUtil
						.showNotice(context, "正在处理，请稍后...");
				break;
			}
			break;
		}
	}

	Handler handler = new EditNameHandler(this);
}
