/*
 * Login screen that prefills the saved account and password, checks the input and starts a
 * ServerInfoRequest on a background thread whose reply goes to a UserLoginHandler. saveLoginResult
 * then copies the reply into AppConfig and preferences, stores server, proxy and URL settings,
 * loads the head image, updates the VIP tag and requests banners. A non-empty title extra turns
 * the screen into an edit layout with a save button. The ISSWITCH extra blanks the prefilled
 * fields.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.NetworkChecker;
import com.weltanix.app.util.PhoneNumberFormatter;
import com.weltanix.app.util.ServerUrlBuilder;
import com.weltanix.app.util.ToastMessage;

import java.net.InetAddress;

import sqb.max.calllog.AppConfig;
import sqb.max.model.entity.FieldBundle;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.BannerRequest;
import sqb.max.webinterface.ServerInfoRequest;
import sqb.max.webinterface.TypedRequest;

public class UserLoginApp extends Activity {
	
	Context context;

	EditText accountInput, passwordInput;
	
	TextView linkView;
    private Button registerButton;
	
	com.weltanix.app.ui.view.MultiPurposeDialog loadingDialog;

	String password;
	/**
	 * Indexed by the clamped level 0 to 6 in saveLoginResult, so it must keep exactly seven
	 * entries.
	 */
	private static final String[] vipLevelNames = { "体验嘉宾", "普通VIP", "黄金VIP", "白金VIP", "钻石VIP", "皇冠VIP", "至尊VIP"
	};
	/**
	 * Static because saveLoginResult is static and has no screen instance; the banner request
	 * reports to this handler.
	 */
	private static Handler loginHandler = new UrlTypeHandler();
	//当前activity是否是为了切换用户
	boolean isSwitch;
	
	/**
	 * 初始化view
	 */
	private void initView() {
		Button textView = (Button) findViewById(R.id.tv_header_back);
		textView.setText("确定");
		textView.setOnClickListener(clickListener);
		textView.setVisibility(View.VISIBLE);
		
		//登录账号
		accountInput = (EditText) findViewById(R.id.loginAcc);
		//登录密码
		passwordInput = (EditText) findViewById(R.id.loginPwd);
		
		accountInput.setHint(MaxApplication.getInstance().getResString(R.string.login_acc_notice));

		//注册按钮
		registerButton = (Button) findViewById(R.id.bt_register);
		registerButton.setOnClickListener(clickListener);
		linkView = (TextView)findViewById(R.id.tv_go_shangou);
		linkView.setText(Html.fromHtml("<u>"+linkView.getText().toString()+"</u>"));
		linkView.setOnClickListener(clickListener);
		Intent intent = getIntent();
		String title = "用户登录";
		// A non-empty title extra means edit mode: a back button and a save label, with register
		// and link hidden. Otherwise the default title and the register layout are used.
		if (intent != null) {
			isSwitch = intent.getBooleanExtra("ISSWITCH", false);
			title = getIntent().getStringExtra("title");
			if (title != null && title.length() > 0) {
				findViewById(R.id.btn_user_head_back).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_user_head_back).setOnClickListener(new FinishClickListener(this));
				linkView.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);
                findViewById(R.id.btnlayout).setVisibility(View.VISIBLE);
                textView.setText("保存");
			} else {
				title = "用户登录";
				findViewById(R.id.btn_user_head_back).setVisibility(View.GONE);
				linkView.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.VISIBLE);
                findViewById(R.id.btnlayout).setVisibility(View.GONE);
                textView.setText("注册");
			}
		}
		TextView titleView = (TextView) findViewById(R.id.tv_header_select_type);
		titleView.setText(title);
		
		// A saved phone is preferred and normalized; without one the stored account id is shown.
		String account = AppConfig.getUserPhone();
		if (account != null && !"".equals(account)) {
			account = PhoneNumberFormatter
					.normalizePhoneNumber(account);
		} else {
			account = AppConfig.getUserAccount();
		}
		
		//自动填充
		accountInput.setText(account);
		
		// Focus moves to the password only for a normal login with an account already filled.
		if (account.length() > 0 && isSwitch == false) {
			//填充密码时获取光标
			passwordInput.requestFocus();
		}
		
		passwordInput.setText(AppConfig.getPassword());
	}

	/**
	 * 校验输入的账号和密码后发起登录
	 */
	static void submitLogin(UserLoginApp app) {
		String account = app.accountInput.getText().toString();
		app.password = app.passwordInput.getText().toString();
		// Accepted accounts have 8 to 12 characters and passwords 1 to 6; every other case ends
		// with a toast and no request.
		if (account.length() == 0) {
			new ToastMessage(app.context, "账号或手机号为空，请重新输入");
		} else if (account.length() >= 8 && account.length() <= 12) {
			if (app.password.length() == 0) {
				new ToastMessage(app.context, "密码为空，请重新输入");
			} else if (app.password.length() > 6) {
				new ToastMessage(app.context, "密码不能超过6位");
			} else {
				// 按账号长度区分登录类型
				int loginType = 2;
				// Length picks the login type: 11 or 12 characters give type 1, and 8 to 10 give
				// type 2, so a 9-character account sends type 2.
				if (account.length() >= 11) {
					loginType = 1;
				}
				// The dialog and the background request start only when checkNetwork returns
				// false.
				if (!NetworkChecker.getInstance(app.context).checkNetwork()) {
					app.loadingDialog = DialogUtil.showNotice(app.context, "正在获取数据...");
					new Thread(new ServerInfoRequest(app.handler, account, loginType, app.password)).start();
				}
			}
		} else {
			new ToastMessage(app.context, "您输入的账号或手机号不正确，请重新输入");
		}
	}

	/**
	 * 保存服务端返回的信息
	 *
	 */
	public static void saveLoginResult(ServerInfoRequest info) {
		// Account and phone are overwritten only when the reply carries a non-empty value, so
		// earlier values survive a partial reply.
		if (info.getAccountId() != null && info.getAccountId().length() > 0) {
			AppConfig.setUserAccount(info.getAccountId());
		}
		
		if (info.getPhone() != null && info.getPhone().length() > 0) {
			AppConfig.setUserPhone(info.getPhone());
		}
		//VIP等级
		AppConfig.setUserLevel(String.valueOf(info.updateFullUrl()));
		AppConfig.setNickname(info.getCname());
		
		// 保存用户名及密码
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("acc", AppConfig.getUserAccount());
		editor.putString("pwd", AppConfig.getPassword());
		editor.commit();
		
		
		//保存服务器
		FieldBundle serverInfo = info.getServerByType(1);
		if (serverInfo != null) {
			
			String preIp = serverInfo.kindLabel;
			try {
				preIp = InetAddress.getByName(serverInfo.kindLabel).getHostAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//保存服务器IP
			AppConfig.setServerHost(preIp);
			//服务器端口
			AppConfig.setServerPort(serverInfo.sortOrder);
		}
		String url = info.getHeadImg();//最新头像

		// A non-empty image URL starts a download; an empty one clears the cached head image.
		if (!"".equals(url)) {
			//下载头像
			DrawableManager.getInstance().loadDrawable(null, url, new DrawableCallbackImpl());

		} else {
			//没有头像地址时清空头像
			MaxApplication.getInstance().setHeadDrawable((Drawable) null);
		}

		// Type 3 sets the proxy host with an '@' prefix, plus its port and its secret.
		serverInfo = info.getServerByType(3);
		if (serverInfo != null) {
			AppConfig.setProxyHost("@"+serverInfo.kindLabel);
			AppConfig.setProxyPort(serverInfo.sortOrder);
			AppConfig.setSecret(serverInfo.statusLabel);
		}

		serverInfo = info.getServerByType(5);
		if (serverInfo != null) {
			AppConfig.setServerUrl(serverInfo.kindLabel, serverInfo.sortOrder);
			AppConfig.setProxyUrl(serverInfo.sortLabel, serverInfo.statusCode);
			AppConfig.setUserId(serverInfo.flagLabel);
		}

		MaxApplication.getInstance().onLoginInfoSaved();
		//打TAG
		int level = info.updateFullUrl();
		// The level is clamped to 0..6 to index vipLevelNames: -1 and 0 give 0, 9 gives 6, and 3
		// stays 3.
		if (level == -1) {
			level = 0;
		} else if (level <= 0 || level > 6) {
			level = level > 6 ? 6 : 0;
		}
		
		// The tag task runs only when the clamped level differs from the stored tag value.
		if (level != MaxApplication.getInstance().getIntValue("umengTag")) {
			new TagAddTask(vipLevelNames[level], level).execute();
		}
		
		//获取广告信息
		Thread t = new Thread(new BannerRequest(loginHandler, "2", "10", "",
				AppConfig.getUserAccount(), AppConfig.getUserPhone(), ServerUrlBuilder.APP_ID));
		t.start();
	}

	// 手动点击登陆
	private View.OnClickListener clickListener = new UserLoginClickListener(this);

	Handler handler = new UserLoginHandler(this);
	
	/**
	 * Runs after initView so that, when switching users, the prefilled account and password are
	 * blanked.
	 */
	private void clearInputs() {
		if (isSwitch) {
			accountInput.setText("");
			passwordInput.setText("");
		}
	}

	/**
	 * 校验输入的手机号后提交请求
	 */
	static void submitPhoneNumber(UserLoginApp app) {
		String phone = app.accountInput.getText().toString();
		// Exactly 11 characters are required. The phone is stored in AppConfig before request 4608
		// starts.
		if (phone.length() != 0 && phone.length() == 11) {
			AppConfig.setUserPhone(phone);
			new Thread(new TypedRequest(app.handler, 4608)).start();
			app.loadingDialog = DialogUtil.showNotice(app.context, "正在处理,请稍候...");
		} else {
			new ToastMessage(app.context, "手机号码格式不正确,请输入您的手机号码");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_user);
		TextView title = (TextView) findViewById(R.id.tv_header_select_type);
		title.setText("用户登录");
		// The header is first set up as a plain login with a register button; initView then
		// adjusts it from the intent extras.
		findViewById(R.id.btn_user_head_back).setOnClickListener(clickListener);
		 ((ImageView) findViewById(R.id.iv_header_switch)).setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.tv_header_back);
		textView.setText("注册");
		textView.setVisibility(View.VISIBLE);
		textView.setOnClickListener(clickListener);
		
		context = this;
		initView();
		clearInputs();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent so initView reads the new extras rather than the
		// first ones.
		setIntent(intent);
		initView();
		clearInputs();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
