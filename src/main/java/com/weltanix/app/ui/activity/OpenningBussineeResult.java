/*
 * Shows the result of an operation from intent extras: optional title, description, detail and
 * balance texts, each rendered as HTML, plus an icon and action label chosen by the result code.
 * Code 0 counts as success and sets the success flag; any other code shows the failure icon and
 * label. Both the action button and the back button share one click listener.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanix.app.R;

public class OpenningBussineeResult extends Activity {
	
	private TextView actionView;
	
	boolean success = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.comman_openbussines_result);
		

		// The activity expects extras; without them b is null and the following getString calls
		// throw NullPointerException.
		Bundle b = getIntent().getExtras();
		
		String title =b.getString("TITLE"),detail = b.getString("DETAIL"),balance= b.getString("BANLANCE"),des = b.getString("DES");
		
		// Bundle.getInt returns 0 for a missing key, so an intent without RSCODE is shown as a
		// success.
		int resultCode = b.getInt("RSCODE");
		// Each text extra is optional; a missing one leaves that view with its inflated text.
		if ( des != null ) {
			((TextView)findViewById(R.id.openbussiness_response_text)).setText(Html.fromHtml(des));
		}

		if ( detail != null ) {
			((TextView)findViewById(R.id.openbussiness_tips_text)).setText(Html.fromHtml(detail));
		}

		if ( balance != null ) {
			((TextView)findViewById(R.id.openbussiness_response_text3)).setText(Html.fromHtml(balance));
		}

		if ( title != null ) {
			((TextView)findViewById(R.id.mainform_title_text)).setText(Html.fromHtml(title));
		}		
		
		actionView = (TextView)findViewById(R.id.contfirm_text);
		
		if ( resultCode == 0 ) {
			//成功
			actionView.setText("确定");
			// Stays false for any non-zero code.
			this.success = true;
			((ImageView)findViewById(R.id.openbussiness_response_icon)).setBackgroundResource(R.drawable.comm_submit_old);			
		}
		else {
			//失败
			actionView.setText("充值");
			((ImageView)findViewById(R.id.openbussiness_response_icon)).setBackgroundResource(R.drawable.comm_close);
		}
		
		findViewById(R.id.openbussiness_response_btn).setOnClickListener(clickListener);
		findViewById(R.id.mainform_btning_btn).setOnClickListener(clickListener);
		
	}
	
	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when onCreate attaches it even though it is declared below.
	 */
	private View.OnClickListener clickListener = new OpenningResultClickListener(this);

}
