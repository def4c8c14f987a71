/*
 * Registration screen with two layouts. The phone layout registers by number, and the card layout
 * binds a recharge card to a phone; both send a LoginRequest on a background thread that reports
 * to a RegisterHandler. On create it also shows the service intro through a named task held by
 * TaskManager, so a later visit reuses its result. The static instance points at the live screen
 * between onCreate and onDestroy, and the layout flags drive a two-step back behaviour.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanix.app.R;
import com.weltanix.app.contacts.TaskManager;
import com.weltanix.app.task.TaskNotifier;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.fill.HBHandFillApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.PhoneNumberFormatter;
import com.weltanix.app.util.CheckUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.LoginRequest;
import sqb.max.webinterface.ServiceInfoRequest;

public class UserRegisterApp extends Activity {
	
	public static UserRegisterApp instance;
	Context context;
	private TextView  cardTabView, phoneTabView;
	com.weltanix.app.ui.view.MultiPurposeDialog loadingDialog;
	TextView aboutInfoView;
	EditText cardPasswordInput, phoneInput;
    private boolean hasCard;
	/**
	 * When true, the next back press returns to the card layout instead of leaving.
	 * showPhoneLayout sets it, but onCreate and onNewIntent clear it again right after.
	 */
	private boolean showingPhoneLayout;
	private LinearLayout phoneLayout, cardLayout, aboutLayout;
	private Button submitButton;
	/**
	 * When true, the next back press only shows a warning toast and clears this flag.
	 */
	private boolean firstBack = true;
	boolean initialized = true;
	private String savedAccount;
	/**
	 * 显示输入号码界面
	 */
	final void showPhoneLayout() {
		// Showing the phone layout also disarms the back warning, so a later back press acts at
		// once.
		phoneLayout.setVisibility(View.VISIBLE);
		cardLayout.setVisibility(View.GONE);
		findViewById(R.id.r_scroll).setVisibility(View.GONE);
		findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
		showingPhoneLayout = true;
		firstBack = false;
	}
	
	/**
	 * 显示输入充值卡界面 
	 */
	final void showCardLayout() {
		// Returning to the card layout re-arms the back warning for the next press.
		phoneLayout.setVisibility(View.GONE);
		cardLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.r_scroll).setVisibility(View.VISIBLE);
		findViewById(R.id.titlebar).setVisibility(View.GONE);
		showingPhoneLayout = false;
		firstBack = true;
	}

	/**
	 * 提交手机号注册
	 */
	static void submitPhoneRegister(UserRegisterApp app) {
		// The number is normalized first, then must be non-empty and pass CheckUtil.isValidPhone.
		// The card field is sent empty with the flag true.
		String phone = PhoneNumberFormatter.normalizePhoneNumber(app.phoneInput.getText().toString());
		if ("".equals(phone)) {
			new ToastMessage(app.context, "您输入的号码为空，请重新输入。");
		} else if (!CheckUtil.isValidPhone(phone)) {
			new ToastMessage(app.context, "您输入的号码不规范，请重新输入。");
		} else {
			AppConfig.setUserPhone(phone);
			app.loadingDialog = DialogUtil.showNotice(app.context, app.getResources().getString(R.string.fm_recharge_fast_login_head));
			new Thread(new LoginRequest(app.handler, phone, "", true)).start();
		}
	}
	
	private View.OnClickListener clickListener = new RegisterClickListener(this);
	/**
	 * 提交充值卡号
	 */
	protected final void submitRecharge() {
		// Spaces are stripped before counting, so '1234 5678 9012 3456' counts as 16 characters
		// and passes the card length check.
		String cardPassword = cardPasswordInput.getText().toString().replace(" ", "");
        // The phone here comes from the card layout's own number field, not from phoneInput.
        String phoneText = ((EditText) findViewById(R.id.phonenumber)).getText().toString();
		int pw_length = cardPassword.length();
		int ph_length = phoneText.length();
		if("".equals(cardPassword) || pw_length < 16) {
			new ToastMessage(this, "充值卡卡密位数不对，请重新输入");
		} else if("".equals(phoneText) || ph_length < 11) {
			new ToastMessage(this, "手机号码位数不对，请核对后输入");
		} else if(!phoneText.startsWith("1")){
			new ToastMessage(this, "您输入的手机号码格式不对");
		}else{
			AppConfig.setUserPhone(phoneText);
			
    		loadingDialog = DialogUtil.showNotice(context, getResources().getString(R.string.fm_recharge_fast_login_head));
    		Thread t = new Thread(new LoginRequest(handler, phoneText, cardPassword, false));
    		t.start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardpass);
		AppLog.logInfo("进来次数：");
		context = this;
		instance = this;
        // hasCard stays false unless the starting intent carries the isHasCard extra.
        if(getIntent().getExtras()!=null) {
            hasCard = getIntent().getExtras().getBoolean("isHasCard",false);
        }
		phoneInput = (EditText) findViewById(R.id.phoneInput);
		cardLayout = (LinearLayout) findViewById(R.id.cardPasswordLayout);
		TextView title = (TextView)findViewById(R.id.tv_header_select_type);
        title.setText("免费注册");
		phoneLayout = (LinearLayout) findViewById(R.id.phoneInputLayout);
		findViewById(R.id.registerPhone).setOnClickListener(clickListener);
		findViewById(R.id.cardPassword).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.cardPassword)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cardTabView = (TextView) findViewById(R.id.label_cardPassword);
		cardTabView.setOnClickListener(clickListener);
		phoneTabView = (TextView) findViewById(R.id.label_registerPhone);
		findViewById(R.id.registerLayout).setOnClickListener(clickListener);
		phoneTabView.setOnClickListener(clickListener);
		submitButton = (Button) findViewById(R.id.submitCharge);
		submitButton.setOnClickListener(clickListener);

		aboutLayout = (LinearLayout) findViewById(R.id.btn_user_head_back);
		aboutLayout.setOnClickListener(clickListener);
		aboutInfoView = (TextView) findViewById(R.id.aboutInfo);
		findViewById(R.id.server_check_box).setOnClickListener(clickListener);
		findViewById(R.id.server_link).setOnClickListener(clickListener);

		cardPasswordInput = (EditText) findViewById(R.id.cardPasswordInput);
		HBHandFillApp.addFormatWatcher(cardPasswordInput);
		//每次都自动加载号码
        savedAccount = AppConfig.getUserPhone();
        // The saved phone is filled in whenever it is non-blank.
        if (savedAccount != null && !"".equals(savedAccount.trim())) {
            phoneInput.setText("" + savedAccount);
        }
		// 不弹出键盘，默认优化
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 下面设置界面的部分信息

		TaskNotifier aboutTaskTask = TaskManager.getInstance().getTask("task_get_about_info");
		// The intro task is looked up by name. If there is none, one is started with this handler
		// registered; a running one only gets this handler added.
		if (aboutTaskTask == null) {
			// 添加界面信息
			ServiceInfoRequest aboutTask = new ServiceInfoRequest(TaskManager.getInstance().getHandler());
			TaskManager.getInstance().startTask("task_get_about_info", aboutTask, handler);
		} else {
			if (!aboutTaskTask.isNotified()) {
				aboutTaskTask.addHandler(handler);
			} else {

				// print about info
				ServiceInfoRequest aboutTask = (ServiceInfoRequest) aboutTaskTask.getTask();
				// 把服务器返回的信息等全保存起来
				if (aboutTask.isSuccess()) {
					// 数据处理
					MaxApplication.getInstance().setServiceInfo(aboutTask);
					// Caret characters in the intro become line breaks, so 'a^b' shows as two
					// lines.
					String phone = aboutTask.getIntro();
					if (phone != null && phone.length() != 0  && phone.contains("^")) {
						phone = phone.replace("^", "\n");
					} 
					aboutInfoView.setText(phone);
					aboutInfoView.setVisibility(View.VISIBLE);
				} else {
					// 再请求一次
					aboutTaskTask.start();
					// A failed earlier result is retried, and this handler is added to receive the
					// new outcome.
					aboutTaskTask.addHandler(handler);
				}
			}
		}
                // The hint names the card type only when the bind_number resource is non-empty.
                String number = MaxApplication.getInstance().getResString(R.string.bind_number);
                if (number != null && !"".equals(number))
                cardPasswordInput.setHint("请输入"+number+"卡卡密");
                // Without a card the phone layout is shown and the header back control is hidden.
                // The flag is cleared afterwards so back presses leave rather than switch layouts.
                if(!hasCard){
                    showPhoneLayout();
                    findViewById(R.id.btn_user_head_back).setVisibility(View.INVISIBLE);
                    showingPhoneLayout = false;
                }else{
                    findViewById(R.id.btn_user_head_back).setVisibility(View.VISIBLE);
                }
	}
	
	//点击两次后退
	@Override
	public void onBackPressed() {
		// The first press while armed only warns. After that, the phone layout switches to cards;
		// otherwise the main screen is opened if none exists and this one closes. With a card, for
		// example, press one warns and press two leaves.
		if(firstBack){
			Toast toast = Toast.makeText(this, "您还未领取话费，请输入手机号领取\n再按一次返回，可进入软件先看看", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			firstBack = false;
		}else{
			if(showingPhoneLayout){
				showCardLayout();
			}else{
				if(MaxApplication.getInstance().getMainScreen() == null){
					// 返回首页面
					ActivityNavigator.startActivity(context, HBMainScreen.class , null);
				}
				super.onBackPressed();
			}
		}
	}
	

	/**
	 * Requests started here report to this handler, and the intro task also adds it as a listener.
	 */
	Handler handler = new RegisterHandler(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//充值界面已退出
		instance = null;
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // Without extras the previous hasCard value is kept; then the same layout choice as in
        // onCreate is applied.
        if(intent !=null && intent.getExtras() != null) {
            hasCard = intent.getExtras().getBoolean("isHasCard",false);
        }
        if(!hasCard){
            showPhoneLayout();
            findViewById(R.id.btn_user_head_back).setVisibility(View.INVISIBLE);
            showingPhoneLayout = false;
        }else{
            findViewById(R.id.btn_user_head_back).setVisibility(View.VISIBLE);
        }
	}
	
}
