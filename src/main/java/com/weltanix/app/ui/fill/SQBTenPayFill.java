/*
 * Recharge page where the user picks an amount from a spinner backed by the card_amount string
 * array and, when charging for someone else, enters the target account. The bottom bar and the
 * input button share one listener, and background results come through the handler. The static
 * getAccount picks the stored user account or the typed one according to the chargeSelf flag.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;

import sqb.max.calllog.AppConfig;

public class SQBTenPayFill 
extends Activity
{
	boolean chargeSelf;

	private View.OnClickListener clickListener = new SQBTenPayFillClickListener(this);
	EditText accountInput;
	
	ArrayAdapter amountAdapter;
	Handler handler = new SQBTenPayFillHandler(this);
	
	 private TextView accountLabel;
	EditText confirmInput;
	Spinner  amountSpinner;

	String amount;

	MultiPurposeDialog progressDialog;

	// 给自己充值时使用当前账号，否则使用输入的账号
	static String getAccount(SQBTenPayFill fill, boolean chargeSelf)
	{
		// accountInput is read only when chargeSelf is false, the case where it stays visible.
		return chargeSelf ? AppConfig.getUserAccount() : fill.accountInput.getText().toString();
	}

	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fillpage_tenpay);

        ((TextView) this.findViewById(R.id.ft)).setText(this.getResources().getString(R.string.sqb_main_page));

        View confirmButton = this.findViewById(R.id.wap_ll_bottom);
		confirmButton.setOnClickListener(this.clickListener);

		Button inputButton = (Button) this.findViewById(R.id.ht_inputbtn);
		inputButton.setVisibility(View.VISIBLE);
		inputButton.setOnClickListener(this.clickListener);
		
		this.accountLabel = ((TextView) this.findViewById(R.id.enter_slablel1));
        this.accountInput = (EditText) this.findViewById(R.id.ft_inputName);
        this.amountSpinner = (Spinner) this.findViewById(R.id.ft_l_input_spinner);
       ((TextView) this.findViewById(R.id.enter_spinner_tip)).setText(this.getResources().getString(R.string.sqb_select_recharge_amount));
       
       // Entries come from the same card_amount array that HBUnionpayApp uses.
       this.amountAdapter = ArrayAdapter.createFromResource(this, R.array.card_amount, android.R.layout.simple_spinner_item);
       this.amountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       this.amountSpinner.setAdapter(this.amountAdapter);
       this.amountSpinner.setPrompt(this.getResources().getString(R.string.prompt_charge_password));
       
       // 100元 is the default; a MONEY extra below replaces it with that value plus 元, e.g. 30
       // selects 30元.
       this.amountSpinner.setSelection(this.amountAdapter.getPosition("100元"));
       
       final Bundle data = this.getIntent().getExtras();
       
       // Extras are read without a null check; the launching intent must supply them, with
       // CHARGE_SELF and optionally MONEY.
       this.chargeSelf = data.getBoolean("CHARGE_SELF");
       
       this.confirmInput = (EditText) findViewById(R.id.ft_inputACC);
       
       // Hides the account label, the account input, the confirmation input and the second label
       // together.
       if ( this.chargeSelf )
       {
    	   this.accountLabel.setVisibility(View.GONE);
    	   this.accountInput.setVisibility(View.GONE);   
    	   this.confirmInput.setVisibility(View.GONE);
    	   
    	   ((TextView) this.findViewById(R.id.enter_slablel2)).setVisibility(View.GONE);
       }
       
       String price = data.getString("MONEY");
		
		if (price != null)
		{
			this.amountSpinner.setSelection(this.amountAdapter.getPosition(price + "元"));
		}
       
    }
}
