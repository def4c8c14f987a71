/*
 * Card recharge page where the user enters a card number and card password. onCreate wires the
 * bottom bar and the input button to one listener and gives the password field a format watcher
 * and a click listener. When charging for someone else, it shows the form panel and locks the
 * password field. The static enableInputs and disableInputs toggle focusability for any set of
 * fields. notifyFlag, read from the intent, makes the first key press open the main screen when
 * none exists.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.view.MultiPurposeDialog;

import sqb.max.project.im.MaxApplication;

// 卡密充值页面
public class SQBFillApp 
extends Activity 
{
	private View.OnClickListener cardClickListener = new SQBFillInputClickListener(this);
	private View.OnClickListener buttonClickListener = new SQBFillButtonClickListener(this); 
	EditText 	confirmInput;
	EditText	accountInput;
	EditText 	passwordInput;
	/**
	 * Defaults to true, so without extras the password field stays unlocked and the form panel is
	 * not made visible.
	 */
	boolean 	chargeSelf 	= true;
	String 		confirmText;
	String 		accountText;
	/**
	 * 禁用控件
	 */
	public static void disableInputs(EditText... inputs)
	{
		for ( EditText v : inputs )
		{
			// Focus is cleared before both focus modes are turned off; the view can still deliver
			// taps to its OnClickListener.
			v.clearFocus();
			v.setFocusableInTouchMode(false);
			v.setFocusable(false);
		}
	}

	/**
	 * 启用控件
	 */
	public static void enableInputs(EditText... inputs)
	{
		for ( EditText v : inputs )
		{
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			// Each field requests focus in turn, so with several arguments the last one keeps it.
			v.requestFocus();
		}
	}

	Handler handler = new SQBFillHandler(this);
	MultiPurposeDialog progressDialog;
	
	String chargeType = "0";
	
	
	protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setContentView(R.layout.fillpage_sqb);
        
        MaxApplication.getInstance().setRechargeScreen(this);
        
        // Read before any key handling so onKeyDown can route the first press to HBMainScreen.
        this.notifyFlag = getIntent().getBooleanExtra("notify", false);

		TextView titleView = (TextView) this.findViewById(R.id.ft);

		titleView.setText(MaxApplication.getInstance().getResString(R.string.sqb_fill_page));

		View confirmButton = findViewById(R.id.wap_ll_bottom);
		confirmButton.setOnClickListener(this.buttonClickListener);

		Button inputButton = (Button) findViewById(R.id.ht_inputbtn);
		inputButton.setVisibility(View.VISIBLE);
		inputButton.setOnClickListener(this.buttonClickListener);

		this.accountInput = (EditText) findViewById(R.id.input_cardNum);
		this.passwordInput = (EditText) findViewById(R.id.input_cardPwd);
		// Uses the same format watcher that HBHandFillApp provides for the form fields.
		HBHandFillApp.addFormatWatcher(passwordInput);
		this.accountInput = (EditText) findViewById(R.id.input_cardNum);
		this.confirmInput = (EditText) findViewById(R.id.ft_inputACC);
		
		final Bundle data = getIntent().getExtras();
		
		if ( data != null ){
			this.chargeSelf = data.getBoolean("CHARGE_SELF");
		}
		
		this.passwordInput.setOnClickListener(this.cardClickListener);
		
		// For someone else the password field stays locked until enableInputs is called on it.
		if ( !this.chargeSelf )
		{
			((LinearLayout) findViewById(R.id.formPanel)).setVisibility(View.VISIBLE);
			disableInputs(this.passwordInput);
		}
		((TextView) findViewById(R.id.notePanel)).setText("请确保您输入的卡密正确。");

	}
	
	// 返回键处理
	private boolean 	notifyFlag;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bol = false;
		// When the notify flag is set and getMainScreen() is null, any key opens HBMainScreen and closes
		// this page, and the event is reported as not handled. The flag is cleared so this happens
		// only once.
		if (this.notifyFlag && MaxApplication.getInstance().getMainScreen() == null)
		{
			this.notifyFlag = false;
			startActivity(new Intent(this ,HBMainScreen.class)) ;
			this.finish();
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
		{
			this.finish();
			bol = true;
		}
		return bol;
	}

}
