/*
 * Processes registration results for UserRegisterApp. A successful 4144 stores the account and
 * password, opens the main screen and requests server info for the new account through
 * activity.handler. Code 4160 saves that result, logs in to the application and closes the screen.
 * Code 6288 fills in the about text and the card password hint. Every message is also passed to
 * Handler's default handling at the end.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.util.AccountNoticeSaver;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.ToastMessage;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.LoginRequest;
import sqb.max.webinterface.ServerInfoRequest;
import sqb.max.webinterface.ServiceInfoRequest;

final class RegisterHandler extends Handler {
	final UserRegisterApp activity;

	RegisterHandler(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 4144:
			DialogUtil.dismissDialog(this.activity.loadingDialog);
			LoginRequest loginResp2 = (LoginRequest) msg.obj;
			if (loginResp2.isSuccess()) {
				// The account comes from updateFullUrl and the password from the response. isFresh
				// then picks between the fixed success toast and the server's description.
				AppConfig.setUserAccount(loginResp2.updateFullUrl());
				AppConfig.setPassword(loginResp2.getPassword());
				if (loginResp2.isFresh())
					new ToastMessage(this.activity
							.getApplicationContext(), "注册成功");
				else {
					new ToastMessage(this.activity
							.getApplicationContext(), loginResp2.getDescription());
				}
				ActivityNavigator.startActivity(this.activity.context,
						HBMainScreen.class, null);
				new Thread(new ServerInfoRequest(this.activity.handler,
						AppConfig.userAccount)).start();
			} else {
				// The duration value 1 is Toast.LENGTH_LONG.
				Toast.makeText(this.activity.context,
						loginResp2.getMessageFor(loginResp2.getErrorCode()), 1)
						.show();
				// Error -2 sends the user to the login screen, prefilled with the phone stored as
				// nickname before the request, and this screen closes.
				if (loginResp2.getErrorCode() == -2){
					ActivityNavigator.startActivity(this.activity.context, UserLoginApp.class, this.activity.getIntent().getExtras());
					this.activity.finish();
				}
			}
			break;

		case 4160:
			ServerInfoRequest loginResp3 = (ServerInfoRequest) msg.obj;
			if (loginResp3.isSuccess()) {
				UserLoginApp.saveLoginResult(loginResp3);
				new AccountNoticeSaver(this.activity.context)
						.saveAccount();
				MaxApplication.getInstance().login(new Handler(),
						AppConfig.getUserPhone());
			}
			// The screen closes whether or not the server info request succeeded.
			this.activity.finish();
			break;
		
			case 6288:			
				ServiceInfoRequest	sResp = (ServiceInfoRequest) msg.obj;
				if (sResp.isSuccess())
				{
					MaxApplication.getInstance().setServiceInfo(sResp);
					
					String intro = sResp.getIntro();
					// Every "^" in the intro becomes a line break, so "a^b^c" is shown on three
					// lines.
					String testStr="^";

			        if (intro.contains(testStr)){
			        	intro=	intro.replace(testStr, "\n");
			        }
					this.activity.aboutInfoView.setText(intro);
					this.activity.aboutInfoView.setVisibility(View.VISIBLE);				
				}

				// When a company name is present, the hint becomes "请输入<company>充值卡卡密".
				String company = sResp.getCompanyName();
				if ((company != null) && !"".equals(company))
				{
					this.activity.cardPasswordInput.setHint("请输入"+company+"充值卡卡密");
				}
				break;
		}
		super.handleMessage(msg);
	}
}
