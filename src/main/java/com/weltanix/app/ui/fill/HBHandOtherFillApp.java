/*
 * Builds a recharge form from a serialized list of ProfileInfo items passed in the launching
 * intent. onCreate reads the extras, then buildForm turns page-1 items into note text and each
 * page-2 item into a titled EditText. The inputs are split into account fields (author "1") and
 * all other fields. When not charging for oneself, the other fields start locked, and
 * validateAccounts unlocks them through setInputsEnabled only once the first two account fields
 * each hold at least 10 characters. Submits, field taps and background messages go to companion
 * listener and handler classes that receive this activity.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.SoftKeyboardHelper;
import com.weltanix.app.util.ToastMessage;

import java.util.List;
import java.util.Vector;

import sqb.max.model.entity.ProfileInfo;
import sqb.max.project.im.MaxApplication;

// 手工填写
public class HBHandOtherFillApp
extends Activity
{
	private Button confirmButton;
	private LinearLayout bottomLayout;
	private List<ProfileInfo> items;
    /**
     * Overwritten for every page-2 item in buildForm, so after the loop it holds the last item's
     * limit.
     */
    private int			maxLength;

	private LinearLayout formLayout;
	
	private TextView noteView;
	private TextView	titleView;
	
	/**
	 * Account fields from items whose author is "1"; validateAccounts reads entries 0 and 1 as the
	 * account and its confirmation.
	 */
	Vector				readOnlyInputs;
	/**
	 * Every other page-2 field; setInputsEnabled locks and unlocks all of them together.
	 */
	private Vector<FillField> editableInputs;
	/**
	 * Flat list of pairs, EditText then title, one pair per page-2 item, so item k's input sits at
	 * index 2k.
	 */
	Vector				inputViews;
	boolean				chargeSelf;
	String 				chargeType = "";
	/**
	 * Prefilled into the last page-2 input; stays empty when the intent has no MONEY extra.
	 */
	private String		money = "";

	private View.OnClickListener confirmClickListener = new HBHandOtherFillSubmitListener(this);

	// 输入框点击事件
	private View.OnClickListener fieldClickListener = new HBHandOtherFillClickListener(this);

	/**
	 * 检查账号是否正确
	 */
	protected final void validateAccounts()
	{
		// Integer division makes this pass only with two or more account fields, e.g. a size of 1
		// gives 0 and skips the check entirely.
		if(this.readOnlyInputs.size() / 2 > 0){
			FillField account = (FillField) this.readOnlyInputs.get(0);
			FillField validateAccount = (FillField) this.readOnlyInputs.get(1);

			String strAccount = account.getInput().getText().toString();
			String strValidateAccount = validateAccount.getInput().getText().toString();

			// Both texts must reach 10 characters; a 9-character account locks and empties the
			// other fields and shows the toast.
			if(strAccount.length() >= 10 && strValidateAccount.length() >= 10)
			{
				this.setInputsEnabled(true);
			}
			else
			{
				this.setInputsEnabled(false);
				new ToastMessage(this.context, "请先正确输入要充值的账号或手机号码");
			}
		}
	}

	/**
	 * Locking also empties each field, so no value survives a failed account check; unlocking
	 * requests focus on each in turn, so the last field ends up focused.
	 */
	private void setInputsEnabled(boolean b)
	{
		int length = this.editableInputs.size();

		for (int i = 0; i < length; i++)
		{
			EditText input = ((FillField) this.editableInputs.get(i)).getInput();

			if (!b)
			{
				input.setText("");
				input.clearFocus();
				input.setFocusableInTouchMode(false);
				input.setFocusable(false);
			}
			else if (b)
			{
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
				input.requestFocus();
			}
		}
	}

	
	// 根据传入的数据构成输入表单
	private void buildForm()
    {
		// A null or empty list leaves the form empty and also skips the note text and the money
		// prefill.
		if(this.items==null || this.items.size()<=0) return;
    	LinearLayout layout = null;
    	
		String note = "";
    	// Counts page-2 items starting from -1, so after n items it is n-1, the pair index of the
    	// last input.
    	int index = -1;
		int length = this.items.size();
		SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper(this.context);
		for(int i=0; i< length; i++){
			ProfileInfo pi = (ProfileInfo) this.items.get(i);
			
			// Page-1 items are not shown as fields; their subtitles are concatenated into the note
			// panel text.
			if (pi.getPageIndex() == 1){
				note += pi.getSubtitle();
			}else if (pi.getPageIndex() == 2){
				++index;
				layout = new LinearLayout(this);
				layout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setPadding(10, 10, 10, 0);
				layout.setOrientation(LinearLayout.VERTICAL);

				TextView titleView = new TextView(this.context);
				titleView.setTextAppearance(this.context, android.R.style.TextAppearance_Medium);
				titleView.setTextColor(Color.rgb(0, 0, 0));
				EditText input = new EditText(this);
				// pageSize 1 selects the date/time input class; any other value uses the class
				// mask constant.
				if (pi.getPageSize() == 1){
					input.setInputType(InputType.TYPE_CLASS_DATETIME);
				}else{
					input.setInputType(InputType.TYPE_MASK_CLASS);
				}
				titleView.setText((CharSequence) pi.getSubtitle());
				HBHandFillApp.addFormatWatcher(input);
				this.inputViews.add(input);
				this.inputViews.add(pi.getTitle());
				if (pi.getAuthor().equals("1")){
					FillField fillField = new FillField(this, input,
							pi.getSubtitle());
					this.readOnlyInputs.add(fillField);
				}else{
					// When charging for someone else, the field cannot take focus and only reports
					// taps to fieldClickListener until setInputsEnabled(true) runs.
					if (!this.chargeSelf){
						input.setOnClickListener(this.fieldClickListener);
						input.clearFocus();
						input.setFocusableInTouchMode(false);
						input.setFocusable(false);
					}
					FillField fillField = new FillField(this, input,
							pi.getSubtitle());
					this.editableInputs.add(fillField);
				}
				input.setBackgroundDrawable(this.getResources()
						.getDrawable(R.drawable.textfield_bg));
				// The limit adds a quarter of getTotalPages using integer division, e.g. 16 gives
				// 16 + 4 = 20 characters and 19 gives 19 + 4 = 23.
				this.maxLength = pi.getTotalPages() + pi.getTotalPages() / 4;
				input
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								this.maxLength) });
				layout.addView(titleView);
				layout.addView(input);
				this.formLayout.addView(layout);

				input.setSingleLine(true);
				input.setHint(pi.getDescription());
			}
		}
		
		((EditText) this.inputViews.get(this.inputViews.size() - 2))
				.setText(this.money);

		((EditText) this.inputViews.get(index * 2)).setOnKeyListener(keyboardHelper.keyListener);

		// The money text and key listener set just above both land on the last page-2 input,
		// because size−2 and index×2 name the same slot; both expect at least one page-2 item.
		this.noteView.setText(note);
		
		this.formLayout.setOrientation(LinearLayout.VERTICAL);
    }
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fildpage_hand);
		
		// Registers this activity with the application object as the current recharge screen.
		MaxApplication.getInstance().setRechargeScreen(this);
		// context must be set, and the three vectors created, before buildForm runs, because it
		// uses all of them.
		this.context = this;
		
		this.inputViews = new Vector();
		this.readOnlyInputs = new Vector();
		this.editableInputs = new Vector();		
		
		titleView = (TextView) findViewById(R.id.ft);
		// 接收传递过来的数据
		final Bundle data = getIntent().getExtras();
		
		if ( data != null )
		{
			// 充值类别
			this.chargeType = data.getString("CHARGE_TYPE");
			this.titleView.setText(data.getString("TITLE"));
			this.items = (List<ProfileInfo>)data.getSerializable("LIST");
			this.chargeSelf = data.getBoolean("CHARGE_SELF");
			
			if ( data.getString("MONEY") != null )
			{
				this.money = data.getString("MONEY");
			}
		}
		// noteView and formLayout are looked up before buildForm writes into them.
		this.noteView = ((TextView) findViewById(R.id.notePanel));
		this.formLayout = ((LinearLayout) findViewById(R.id.formPanel));
		
		this.buildForm();
		this.confirmButton = ((Button) findViewById(R.id.ht_inputbtn));
		bottomLayout =(LinearLayout) findViewById(R.id.wap_ll_bottom);
		// The button and the whole bottom bar both submit through the same listener instance.
		this.confirmButton.setOnClickListener(this.confirmClickListener);
		this.confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("确定");
		bottomLayout.setOnClickListener(this.confirmClickListener);
	}
	
	Context context;
	Handler handler = new HBHandOtherFillHandler(this);
	MultiPurposeDialog progressDialog;


	
	// 返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean handled = false;
		// Only the first press, not an auto-repeat, closes the page. Other keys
		// return false and are not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			finish();
			handled = true;
		}
		return handled;
	}

}
