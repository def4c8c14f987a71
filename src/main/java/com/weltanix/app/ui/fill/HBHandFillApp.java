/*
 * Runs the prepaid phone-card top-up form, where the user enters a card number and password and
 * picks an amount. The CHARGE_TYPE extra ("1", "2" or "3") sets each field's maximum length, its
 * hint and the notice text. When not topping up one's own account, the card fields are locked
 * until clicked, and the phone and confirm fields are shown with textWatcher attached. The header
 * button and header layout both use the same submit listener, while resultHandler takes results
 * posted from other threads.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.adapter.StringSpinnerAdapter;
import com.weltanix.app.ui.view.MultiPurposeDialog;

import sqb.max.project.im.MaxApplication;

public class HBHandFillApp extends Activity {
	/**
	 * Set to this in onCreate.
	 */
	HBHandFillApp activity;

	private Button confirmButton;
	private LinearLayout confirmLayout;
	
	private TextView titleText;
	private TextView noticeText;

	EditText cardNoEdit;
	EditText passwordEdit;
	EditText phoneEdit;
	EditText confirmEdit;

	boolean chargeSelf;
	MultiPurposeDialog loadingDialog;
	Spinner amountSpinner;
	StringSpinnerAdapter amountAdapter;

	/**
	 * Falls back to "" only when there are no extras; a missing CHARGE_TYPE key inside existing
	 * extras makes it null.
	 */
	String chargeType = "";
	// 卡号和密码长度随类型变化
	int cardNoLength = 20;
	int passwordLength = 20;

	// 提示信息
	private String[] cardNoHints = { "请输入17位移动充值卡号", "请输入15位联通充值卡号",
			"请输入19位电信充值卡号  第四位为1" };
	private String[] passwordHints = { "请输入18位移动充值卡密码",
			"请输入19位联通充值卡密码", "请输入18位电信充值卡密码" };

	/**
	 * @param edittext
	 *            被添加的EditText
	 */
	public static void addFormatWatcher(EditText edittext) {
		// Each field gets its own watcher, built around that same field.
		edittext.addTextChangedListener(new CardNumberFormatWatcher(edittext));
	}

	/**
	 * @param editarray
	 *            需要锁定的EditText集合，实质是清空焦点后设置为不接收焦点
	 */
	public static void lockFields(EditText... editarray) {
		// Focus is cleared before focusability is turned off, so no locked field keeps the cursor;
		// the fields still receive clicks.
		for (EditText editText : editarray) {
			editText.clearFocus();
			editText.setFocusableInTouchMode(false);
			editText.setFocusable(false);
		}
	}

	/**
	 * @param editarray
	 *            需要解锁的EditText集合，恢复焦点和接收焦点，并聚焦
	 */
	public static void unlockFields(EditText... editarray) {
		// requestFocus runs for each field in order, so the last field passed ends up holding
		// focus.
		for (EditText editText : editarray) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		}
	}

	public TextWatcher textWatcher = new HBHandFillTextWatcher(this);

	private View.OnClickListener editClickListener = new HBHandFillClickListener(this);

	//点击确定按钮
	private View.OnClickListener confirmClickListener = new HBHandFillSubmitListener(this);

	// 处理从网络获取数据，需要其它线程调用以显示结果
	Handler resultHandler = new HBHandFillHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_handfill);
		// Registration happens once in onCreate rather than on each resume.
		MaxApplication.getInstance().setRechargeScreen(this);
		activity = this;

		cardNoEdit = (EditText) findViewById(R.id.CARD_NO_EDIT);
		addFormatWatcher(cardNoEdit);

		passwordEdit = (EditText) findViewById(R.id.PASSWORD_EDIT);
		addFormatWatcher(passwordEdit);

		noticeText = (TextView) findViewById(R.id.NOTE_STRING);

		titleText = (TextView) findViewById(R.id.TITLE_STRING);

		confirmEdit = (EditText) findViewById(R.id.PHONE_CONFIRM_EDIT);

		amountSpinner = (Spinner) findViewById(R.id.AMOUNT_SPINNER);

		Bundle para = this.getIntent().getExtras();
		// The spinner first selects "100元", then the MONEY value plus "元" when one is given.
		String queryMoney = this.getIntent().getStringExtra("MONEY");
		String[] arrayString = getResources().getStringArray(
				R.array.select_amount);
		amountAdapter = new StringSpinnerAdapter(this, arrayString);
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner.setPrompt(getResources().getString(R.string.please_select));
		amountSpinner.setSelection(amountAdapter.indexOfValue("100元"));

		if (queryMoney != null) {
			amountSpinner.setSelection(amountAdapter.indexOfValue(queryMoney
					+ "元"));
		}

		// Without extras, chargeType stays "" and chargeSelf stays false, so the non-self branch
		// below runs.
		if (para != null) {
			chargeType = para.getString("CHARGE_TYPE");
			titleText.setText(para.getString("TITLE"));
			chargeSelf = para.getBoolean("CHARGE_SELF");
		}

		// 是否自己充值
		if (!chargeSelf) {
			lockFields(cardNoEdit, passwordEdit);
			cardNoEdit.setOnClickListener(editClickListener);
			passwordEdit.setOnClickListener(editClickListener);

			LinearLayout confirmPanel = (LinearLayout) findViewById(R.id.PASSWORD_CONFIRM);
			confirmPanel.setVisibility(View.VISIBLE);

			phoneEdit = (EditText) findViewById(R.id.ACCOUNT_EDIT);
			// Only the phone field gets textWatcher; the confirm field has none.
			phoneEdit.addTextChangedListener(textWatcher);

			confirmEdit.setVisibility(View.VISIBLE);
			phoneEdit.setVisibility(View.VISIBLE);
			TextView labelInput = (TextView) findViewById(R.id.label_input);
			labelInput.setVisibility(View.VISIBLE);

			TextView labelConfirm = (TextView) findViewById(R.id.label_confirm);
			labelConfirm.setVisibility(View.VISIBLE);
		}

		// A null chargeType throws here, and the exception is caught, so the lengths stay 20 and
		// no filters or notice are set.
		try {
			String notice = "";
			// Type "1" allows 21/22 characters, type "2" 18/23 and type "3" 23/22 for card
			// number/password.
			if (chargeType.equals("1")) {
				cardNoLength = 21;
				passwordLength = 22;
				notice = "此卡为移动公司发行。所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。";
				cardNoEdit.setHint(cardNoHints[0]);
				passwordEdit.setHint(passwordHints[0]);
			} else if (chargeType.equals("2")) {
				cardNoLength = 18;
				passwordLength = 23;
				notice = "此卡为联通公司发行。所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。";
				cardNoEdit.setHint(cardNoHints[1]);
				passwordEdit.setHint(passwordHints[1]);
			} else if (chargeType.equals("3")) {
				cardNoLength = 23;
				passwordLength = 22;
				notice = "卡号的第四位为1，面额50、100的全国卡。";
				cardNoEdit.setHint(cardNoHints[2]);
				passwordEdit.setHint(passwordHints[2]);
			}
			// setFilters replaces any existing filters with this single length limit.
			cardNoEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							cardNoLength) });
			passwordEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							passwordLength) });
			noticeText.setText(notice);
		} catch (Exception e) {
			e.printStackTrace();
		}

		confirmButton = (Button) findViewById(R.id.HEAD_MOTHERLAND_RIGHT);
		confirmLayout = (LinearLayout) findViewById(R.id.LAYOUT_HEAD_MOTHERLAND);

		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(confirmClickListener);
		// The header layout shares the listener and goes back.
		confirmLayout.setOnClickListener(confirmClickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back with no repeat finishes the screen; every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return handled;
	}
}
