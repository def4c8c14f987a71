/*
 * Feedback form whose submit button strips spaces from the input, shows a toast, and sends the
 * text through an ItemDetailRequest on a new thread that reports to FeedBackHandler.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanix.app.R;

import com.weltanix.app.util.ToastMessage;
import sqb.max.webinterface.ItemDetailRequest;

/**
 * 意见反馈
 */
public class HBFeedBackActivity extends Activity implements View.OnClickListener {

	private EditText feedbackInput;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		context = this;
		feedbackInput = (EditText) findViewById(R.id.name_input);
		Button btn = (Button) findViewById(R.id.title_btn);
		btn.setVisibility(View.VISIBLE);
		btn.setText("提交");
		btn.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title_label)).setText("反馈");
	}

	Handler handler = new FeedBackHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_btn:
			String feedback = feedbackInput.getText().toString();
			// Only space characters are removed, so "a b" is sent as "ab", while tabs and newlines
			// stay.
			feedback = feedback.replaceAll(" ", "");
			// Input that is empty after stripping only shows a prompt toast and starts no request.
			if (feedback != null && feedback.equals("")) {
				new ToastMessage(context, "请输入内容");
			} else {
				new ToastMessage(context, "提交中...");
				ItemDetailRequest request = new ItemDetailRequest(handler,
						feedback);
				new Thread(request).start();
			}
			break;
		}
	}
}
