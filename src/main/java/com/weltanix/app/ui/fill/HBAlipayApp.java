/*
 * Runs the Alipay top-up screen, where the user picks an amount from a spinner and, unless topping
 * up their own account, types a target account twice. submit checks those entries, starts an
 * AlipayNotifyRequest on a new thread that reports to dataHandler, and shows a loading notice.
 * startPay turns a PaymentNotify into a quoted key="value" order string joined by "&" and passes
 * it to SecurePayer with payHandler. When that call returns true, a "正在支付" progress dialog
 * replaces any earlier one. The static helpers take the activity as an argument and share its
 * chargeSelf, amount and dialog fields.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanix.app.R;
import com.weltanix.app.ui.adapter.StringSpinnerAdapter;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.CommonUtil;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.PayPluginChecker;
import com.weltanix.app.util.SecurePayer;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.AlipayNotifyRequest;

public class HBAlipayApp extends Activity implements AdapterView.OnItemClickListener {
	static String TAG = "HBAlipayApp";

	MultiPurposeDialog loadingDialog;

	Spinner amountSpinner;
	StringSpinnerAdapter amountAdapter;

	private LinearLayout confirmLayout;
	private Button confirmButton;

	private TextView tipText;
	EditText accountInput;
	EditText confirmInput;

	/**
	 * Read from the CHARGE_SELF extra in onCreate; when true, the account fields are hidden and
	 * submit skips both input checks.
	 */
	boolean chargeSelf;

	/**
	 * Sent as the amount in the AlipayNotifyRequest that submit starts.
	 */
	String amount;

	/**
	 * Holds the current "正在支付" dialog; dismissProgress sets it back to null, so a second call does
	 * nothing.
	 */
	ProgressDialog progressDialog = null;
	View.OnClickListener okClickListener = new HBAlipayAmountListener(this);
	private View.OnClickListener layoutClickListener = new HBAlipayFinishListener(this);

	// 处理从支付宝返回的结果
	Handler payHandler = new HBAlipayResultHandler(this);

	// 处理从网络获取数据，需要其它线程调用以显示结果
	Handler dataHandler = new HBAlipayQueryHandler(this);

	// 支付宝返回码对应的提示信息
	static String getResultMessage(String resultStatus) {
		// An empty status and any code not listed both give "", so callers can't tell them apart;
		// for example "9000" gives "操作成功" and "1234" gives "".
		String message;
		if ("".equals(resultStatus)) {
			message = "";
		} else {
			message = "";
			if (resultStatus.equals("9000")) {
				message = "操作成功";
			} else if (resultStatus.equals("4000")) {
				message = "系统异常";
			} else if (resultStatus.equals("4001")) {
				message = "数据格式不正确";
			} else if (resultStatus.equals("4003")) {
				message = "该用户绑定的支付宝账户被冻结或不允许支付";
			} else if (resultStatus.equals("4004")) {
				message = "该用户已解除绑定";
			} else if (resultStatus.equals("4005")) {
				message = "绑定失败或没有绑定";
			} else if (resultStatus.equals("4006")) {
				message = "订单支付失败";
			} else if (resultStatus.equals("4010")) {
				message = "重新绑定账号";
			} else if (resultStatus.equals("6000")) {
				message = "支付服务正在进行升级操作";
			} else if (resultStatus.equals("6001")) {
				message = "用户中途取消支付操作";
			}
		}
		return message;
	}

	/**
	 * 支付账号输入
	 */
	final String getAccountText(boolean check) {
		// When charging self, the typed account is ignored and AppConfig.getUserAccount() is used
		// instead.
		if (check) {
			return AppConfig.getUserAccount();
		} else {
			return accountInput.getText().toString();
		}
	}

	// 拼接订单信息并调用支付宝支付
	static void startPay(HBAlipayApp app, PaymentNotify order) {
		// Without the plug-in the check says it must be installed, and nothing is sent.
		if (new PayPluginChecker(app).check()) {
			try {
				// Each field is written as key="value" and joined by "&", with sign and sign_type
				// last, e.g. partner="P"&seller="S"&...&sign="X"&sign_type="RSA".
				String orderInfo = "partner=\"" + order.partner + "\"";
				orderInfo += "&";
				orderInfo += "seller=\"" + order.seller + "\"";
				orderInfo += "&";
				orderInfo += "out_trade_no=\"" + order.outTradeNo + "\"";
				orderInfo += "&";
				orderInfo += "subject=\"" + order.subject + "\"";
				orderInfo += "&";
				orderInfo += "body=\"" + order.body + "\"";
				orderInfo += "&";
				// Strips the "一口价：" prefix from the fee, so "一口价：100" is sent as total_fee="100".
				orderInfo += "total_fee=\"" + order.totalFee.replace("一口价：", "") + "\"";
				orderInfo += "&";
				orderInfo += "notify_url=\"" + order.notifyUrl + "\"";
				orderInfo += "&sign=\"" + order.sign + "\"&" + "sign_type=\"" + order.signType + "\"";
				AppLog.logDebug(orderInfo);
				// The old progress dialog is dismissed before the new one is created, so only one
				// stays referenced; when pay returns false, nothing changes.
				if (new SecurePayer().pay(orderInfo, app.payHandler, app)) {
					app.dismissProgress();
					app.progressDialog = CommonUtil.createProgressDialog(app, "正在支付");
				}
			} catch (Exception e1) {
				// Any exception while building the string or calling pay only shows the pay_failed
				// toast; the progress dialog is left as it was.
				Toast.makeText(app, R.string.pay_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 校验输入后请求订单数据
	static void submit(HBAlipayApp app) {
		String account = app.accountInput.getText().toString();
		String confirm = app.confirmInput.getText().toString();
		// The length rule comes before the equality rule, so a 9-character account shows the
		// format error even if both entries match; when chargeSelf is true, both checks are
		// skipped.
		if (!app.chargeSelf && (account.length() < 10 || confirm.length() < 10)) {
			DialogUtil.showTitleDialog(app, "您输入的手机号或账号格式不正确");
		} else if (!app.chargeSelf && !account.equals(confirm)) {
			DialogUtil.showTitleDialog(app, "您两次输入的信息不一致，请重新输入");
		} else {
			// The request runs off the UI thread, and its result comes back through dataHandler;
			// the account is chosen by getAccountText, so self top-ups ignore the typed text.
			new Thread(new AlipayNotifyRequest(app.dataHandler, app.getAccountText(app.chargeSelf),
					app.amount, app.chargeSelf)).start();
			app.loadingDialog = DialogUtil.showNotice(app, "正在获取数据...");
		}
	}

	final void dismissProgress() {
		// Exceptions from dismiss are printed rather than thrown, so this method can be called at
		// any time.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_alipay);

		TextView titleText = (TextView) findViewById(R.id.TITLE_STRING);
		titleText.setText("支付宝充值");

		confirmLayout = (LinearLayout) findViewById(R.id.LAYOUT_HEAD_MOTHERLAND);
		confirmLayout.setOnClickListener(layoutClickListener);

		confirmButton = (Button) findViewById(R.id.HEAD_MOTHERLAND_RIGHT);
		confirmButton.setText("确定");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(okClickListener);

		tipText = (TextView) findViewById(R.id.TIPS_STRING);

		accountInput = (EditText) findViewById(R.id.ACCOUNT_EDIT);

		confirmInput = (EditText) findViewById(R.id.CONFIRM_EDIT);

		amountSpinner = (Spinner) findViewById(R.id.AMOUNT_SPINNER);
		String[] arrayString = getResources().getStringArray(
				R.array.alipay_select_amount);
		amountAdapter = new StringSpinnerAdapter(this, arrayString);
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner.setPrompt(getResources().getString(R.string.please_select));
		// "100元" is the default and is replaced below when a MONEY extra is present.
		amountSpinner.setSelection(amountAdapter.indexOfValue("100元"));

		// The intent must carry extras, since getExtras() is used without a null check; a missing
		// CHARGE_SELF key reads as false.
		Bundle para = this.getIntent().getExtras();
		chargeSelf = para.getBoolean("CHARGE_SELF");

		// 是否自己充值
		if (chargeSelf) {
			tipText.setVisibility(View.GONE);
			accountInput.setVisibility(View.GONE);
			confirmInput.setVisibility(View.GONE);

			TextView text = (TextView) findViewById(R.id.label_input);
			text.setVisibility(View.GONE);
		}

		// 初始化金额
		String queryMoney = this.getIntent().getExtras().getString("MONEY");
		// Spinner entries end in "元", so a MONEY of "50" selects the "50元" entry.
		if (queryMoney != null) {
			amountSpinner.setSelection(amountAdapter.indexOfValue(queryMoney
					+ "元"));
		}
	}

}
