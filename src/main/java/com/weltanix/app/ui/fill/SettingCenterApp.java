/*
 * Settings screen with switch rows, three menu rows and an account status line. onCreate loads the
 * local, sign and answer switch states from the shared_file preferences through loadSetting and
 * paints the local and answer icons. It then adds one menu row each for backup, feedback and
 * about. Every onResume starts a CallRelationQuery thread with the stored account and password and
 * shows a progress dialog, handing the query this activity's handler. saveSetting and loadSetting
 * are static and take a Context.
 */
package com.weltanix.app.ui.fill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.DialogUtil;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.CallRelationQuery;

public class SettingCenterApp
extends Activity
{
	/**
	 * Keys ending in "switch" are stored as booleans by saveSetting and loadSetting; all four
	 * switch keys here end that way.
	 */
	public static String answerSwitchKey = "answer_switch";

	String feedbackLabel = "反馈";
	public static String headSwitchKey = "head_switch";
	boolean localSwitchOn;
	ImageView answerSwitchIcon;
	private RelativeLayout answerSwitchRow;
	
    private RelativeLayout headSwitchRow;
    private RelativeLayout localSwitchRow;
	private RelativeLayout signSwitchRow;
	public static String localSwitchKey = "local_switch";
	public static String signSwitchKey = "sing_switch";
	Context	 context;
	String 		showNumEndTime;
	private String           title;
	boolean 	answerSwitchOn   = false;
	boolean headSwitchOn   = false;
	private boolean signSwitchOn = false;
	int statusCode = 0;
	boolean submitting = false;
	
	ImageView localSwitchIcon;
	ImageView headSwitchIcon;
	String	    showNumOpen;
	
	TextView statusLabel;
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_center);
		this.context = this;
		final Bundle data = getIntent().getExtras();
		if ( data != null )
		{
			this.title = data.getString("title");
			((TextView) this.findViewById(R.id.ft)).setText(this.title);
		}
		// Read before any key handling so onKeyDown can route the first press to HBMainScreen.
		this.notifyFlag = this.getIntent().getBooleanExtra("notify", false) ;
		((View) this.findViewById(R.id.wap_ll_bottom)).setOnClickListener(new SettingCenterFinishListener(this));
		
		// 通讯录备份
		LinearLayout blockLayout = ((LinearLayout) findViewById(R.id.ly_item_setting_block));
		// 反馈
		LinearLayout statusLayout = ((LinearLayout) findViewById(R.id.ly_item_setting_status));
		// 关于
		LinearLayout aboutLayout = ((LinearLayout) findViewById(R.id.ly_item_setting_about));
		// 开关图标
		this.localSwitchIcon = (ImageView) findViewById(R.id.btn_local_switch);
		this.answerSwitchIcon = (ImageView) findViewById(R.id.btn_answer_switch);

		// 开关所在行
		this.localSwitchRow = (RelativeLayout) this.findViewById(R.id.rl_local_switch);
		this.signSwitchRow = (RelativeLayout) this.findViewById(R.id.rl_sing_switch);
		this.headSwitchRow = (RelativeLayout) this.findViewById(R.id.rl_head_switch);
		this.answerSwitchRow = (RelativeLayout) this.findViewById(R.id.rl_answer_switch);
		this.headSwitchIcon = (ImageView) findViewById(R.id.btn_head_switch);
        // 账号状态
		this.statusLabel = ((TextView) findViewById(R.id.tv_item_setting_status_content));
			
		
		// All four switch rows share one listener, which receives this activity.
		this.headSwitchRow.setOnClickListener(this.rowClickListener);
		this.answerSwitchRow.setOnClickListener(this.rowClickListener);
		this.localSwitchRow.setOnClickListener(this.rowClickListener);
		this.signSwitchRow.setOnClickListener(this.rowClickListener);
		
		try
		{
			// Passing Boolean false as the default makes a switch key come back as a Boolean,
			// either the stored value or false.
			this.localSwitchOn = ((Boolean) loadSetting(this.context, localSwitchKey, Boolean.valueOf(false))).booleanValue();
			this.signSwitchOn = ((Boolean) loadSetting(this.context, signSwitchKey, Boolean.valueOf(false))).booleanValue();
			this.answerSwitchOn = ((Boolean) loadSetting(this.context, answerSwitchKey, Boolean.valueOf(false))).booleanValue();
		} catch (Exception ex) {
			this.localSwitchOn = false;
			this.signSwitchOn = false;
			this.answerSwitchOn = false;
		}

		setSwitchIcon(this.localSwitchIcon, this.localSwitchOn);
		setSwitchIcon(this.answerSwitchIcon, this.answerSwitchOn);
		
		
		// Menu rows go in backup, feedback, about order, each into its own container from the
		// layout.
		this.addMenuRow(blockLayout, this.backupLabel);

		this.addMenuRow(statusLayout, this.feedbackLabel);

		this.addMenuRow(aboutLayout, this.aboutLabel);
    }
	
	// 返回键处理
	private boolean 	notifyFlag;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean bol = false;
		// When the notify flag is set and getMainScreen() is null, any key opens HBMainScreen and closes
		// this page. The flag is cleared so this happens only once. All other cases use the
		// default key handling.
		if (this.notifyFlag && MaxApplication.getInstance().getMainScreen() == null)
		{
			this.notifyFlag = false;
			startActivity(new Intent(this ,HBMainScreen.class)) ;
			this.finish();
		}
		else
		{
			bol = super.onKeyDown(keyCode, event);
		}
		return bol;
	}

	// 关于
	String aboutLabel = "关于";

	// 通讯录备份
	String backupLabel = "通讯录备份";
	String unactivatedLabel = "未开通";
	private View.OnClickListener rowClickListener = new SettingCenterClickListener(this);
	Handler handler = new SettingCenterHandler(this);
	MultiPurposeDialog progressDialog = null;

	public static  boolean saveSetting(Context ctx, String key, Object value)
	{
		boolean bol = false;
		SharedPreferences s = ctx.getSharedPreferences("shared_file",Context.MODE_PRIVATE);
		
		// A null or empty key or value writes nothing and returns false; an empty String value is
		// refused as well.
		if ( key != null 
				&& !"".equals(key)
				&& value != null 
				&& !"".equals(value) )
		{
			SharedPreferences.Editor editor = s.edit();
			
			// Switch keys parse String.valueOf(value): true or "TRUE" stores true, and anything
			// else, such as "1", stores false.
			if ( key.endsWith("switch") )
			{
				editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
			}
			else
			{
				editor.putString(key, String.valueOf(value));
			}
			// commit's own result is not checked, so true means only that a write was attempted.
			editor.commit();
			bol = true;
		}
		
		return bol;
	}
	
	/**
	 * value is both the default and the result; with a null or empty key or value it is returned
	 * unchanged and no key is read.
	 */
	public static Object loadSetting(Context ctx, String key, Object value)
	{
		// 获得配置
		SharedPreferences s = ctx.getSharedPreferences("shared_file",Context.MODE_PRIVATE);
		// 判断参数
		if ( key != null 
				&& !"".equals(key)
				&& value != null 
				&& !"".equals(value) )
		{
			if ( key.endsWith("switch") )
			{
				// The default goes through text, e.g. Boolean.FALSE becomes "false" and then
				// false, and a default such as "x" becomes false.
				value = s.getBoolean(key, Boolean.valueOf(String.valueOf(value)));
			}
			else
			{
				// Non-switch keys always come back as a String, e.g. an Integer default of 5
				// returns "5" when the key is unset.
				value = s.getString(key, String.valueOf(value));
			}
		}
		
		// 返回结果
		return value;
	}

	/**
	 * Inflates one single-item row, stores its title as the tag of the clickable container, and
	 * attaches the itemClickListener shared by all menu rows.
	 */
	private void addMenuRow(LinearLayout layout, String title)
	{	
		View row = LayoutInflater.from(this.context).inflate(R.layout.notice_center_item, null);
		LinearLayout container = (LinearLayout) row.findViewById(R.id.ll_center_item);
		TextView titleView = (TextView) row.findViewById(R.id.tv_center_item_title);
		container.setOnClickListener(this.itemClickListener);
		container.setBackgroundResource(R.xml.single_list_selector);
		container.setTag(title);
		titleView.setText(title);
		layout.addView(row);
	}

	private View.OnClickListener itemClickListener = new SettingCenterItemClickListener(this);
	
	/**
	 * Static so other classes can repaint a switch; true picks switch_on and false picks
	 * switch_off.
	 */
	static void setSwitchIcon(ImageView icon, boolean bol){
		icon.setBackgroundResource(bol ? R.drawable.switch_on
				: R.drawable.switch_off);
	}
	
	
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, so returning to this page starts a fresh status query each time.
		new Thread(new CallRelationQuery(this.handler, AppConfig.getUserAccount() ,AppConfig.getPassword())).start(); 
		// Stores the new dialog in progressDialog, replacing any earlier reference.
		this.progressDialog = DialogUtil.showNotice(this, "正在获取账号状态信息...");
	}
	
}
