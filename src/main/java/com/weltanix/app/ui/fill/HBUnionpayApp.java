/*
 * Bank card recharge page where the user picks an amount from a spinner and, when charging for
 * someone else, types the target account. onCreate wires the confirm button to the pay listener
 * and the bottom bar to the close listener, then preselects an amount. getAccount and startPay are
 * static helpers that take the activity as an argument. startPay launches the payment plugin with
 * payCode and, on a 2 or -1 result, offers to install it. onActivityResult shows the plugin's
 * pay_result in a dialog.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.payment.PayPluginHelper;
import com.weltanix.app.R;
import com.weltanix.app.ui.adapter.StringSpinnerAdapter;
import com.weltanix.app.ui.view.MultiPurposeDialog;

import sqb.max.calllog.AppConfig;

// 银行卡充值页面
public class HBUnionpayApp extends Activity
{
	/**
	 * Bank card recharge page. The account fields apply only when charging for someone
	 * else.
	 */
	String 				amount;
	boolean				chargeSelf;
	View.OnClickListener confirmClickListener = new HBUnionpayPayClickListener(this);
	

	// 底部按钮事件
	private View.OnClickListener bottomClickListener = new HBUnionpayCloseListener(this);
	private Button confirmButton;
	private LinearLayout bottomLayout;
	
	// 传给支付插件的模式参数
	String payCode = "00";
	EditText accountInput;
	StringSpinnerAdapter amountAdapter;
	Spinner   amountSpinner;
	private TextView accountLabel;
	private TextView confirmLabel;
	EditText confirmInput;
	Handler handler = new HBUnionpayHandler(this);
	MultiPurposeDialog progressDialog;

	// 给自己充值时使用当前账号，否则使用输入的账号
	static String getAccount(HBUnionpayApp app, boolean chargeSelf)
	{
		// accountInput is read only in the non-self case, where onCreate leaves it visible.
		return chargeSelf ? AppConfig.getUserAccount() : app.accountInput.getText().toString();
	}

	// 启动支付插件，未安装或需要更新时提示安装
	static void startPay(HBUnionpayApp app, String payData)
	{
		int result = PayPluginHelper.startPay(app, payData, app.payCode);
		// Only 2 and -1 open the install prompt; every other return value shows nothing here.
		if (result == 2 || result == -1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(app);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			// The negative button, labelled 确定, starts the download through the install listener;
			// the positive one, labelled 取消, only dismisses.
			builder.setNegativeButton("确定", new UnionpayInstallClickListener(app));
			builder.setPositiveButton("取消", new UnionpayCancelClickListener(app));
			builder.create().show();
		}
	}
	
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// A null result intent shows no dialog at all.
	    	if (data != null){
	    		String message = "";
	    		Bundle bundle = data.getExtras();
	    		String result = bundle.getString("pay_result");
	    		if (result.equalsIgnoreCase("success")){
	    			message = "支付成功！";
	    		}else if (result.equalsIgnoreCase("fail")) {
	    			message = "支付失败！";
				}else if (result.equalsIgnoreCase("cancel")) {
					message = "用户取消了支付";
				}

	    		// A pay_result other than success, fail or cancel (any case) leaves the message
	    		// empty, so the dialog shows only its title and button.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setTitle("支付结果通知");
	    		builder.setMessage(message);
	    		builder.setInverseBackgroundForced(true);
	    		builder.setNegativeButton("确定", new PayResultOkClickListener(this));
	    		builder.create().show();	
	    	}
	    }
	 
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.fillpage_party);

	        TextView titleView = (TextView) this.findViewById(R.id.ft);
	        
			titleView.setText("银行卡充值");

			this.bottomLayout = ((LinearLayout) this.findViewById(R.id.wap_ll_bottom));
			this.bottomLayout.setOnClickListener(this.bottomClickListener);
			this.confirmButton = ((Button) findViewById(R.id.ht_inputbtn));
			this.confirmButton.setText("确定");
			this.confirmButton.setVisibility(View.VISIBLE);
			this.confirmButton.setOnClickListener(this.confirmClickListener);	        
	        
	        
	        //帐号和手机号
			this.accountLabel = ((TextView) findViewById(R.id.enter_slablel1));
	        this.confirmLabel = ((TextView) findViewById(R.id.enter_slablel));
	        
	        this.accountInput = (EditText) findViewById(R.id.ft_inputName);
	        this.confirmInput = (EditText) findViewById(R.id.ft_inputACC);
	        this.amountSpinner = (Spinner) findViewById(R.id.ft_l_input_spinner);
	        this.amountAdapter = new StringSpinnerAdapter(this, getResources().getStringArray(R.array.card_amount));
	        this.amountSpinner.setAdapter(this.amountAdapter);
	        this.amountSpinner.setPrompt(this.getResources().getString(R.string.prompt_charge_password));
	        // 100元 is the default; a MONEY extra below replaces it with that value plus 元, e.g. 50
	        // selects 50元.
	        this.amountSpinner.setSelection(this.amountAdapter.indexOfValue("100元"));
	        
	        // Read from the extras without a null check, so the launching intent must carry
	        // extras.
	        this.chargeSelf = this.getIntent().getExtras().getBoolean("CHARGE_SELF");
	        
	        View[] views = {
					this.accountLabel,
					this.accountInput,
					this.confirmLabel,
					this.confirmInput				
			};
			
			// Charging oneself hides both labels and both inputs, since getAccount then uses the
			// stored account.
			if ( this.chargeSelf )
			{
				for ( View v : views )
				{
					v.setVisibility(View.GONE);
				}
			}
			
			String price = this.getIntent().getExtras().getString("MONEY");
			
			if (price!=null)
			{
				this.amountSpinner.setSelection(this.amountAdapter.indexOfValue(price + "元"));
			}
	 
	 }
}
