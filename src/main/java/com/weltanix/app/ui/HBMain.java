/*
 * Splash screen that shows a stored splash image or a bundled fallback and records screen width,
 * height and density on the application object. It starts the asset copy thread, contact loading
 * and an about-info request, and schedules a timer task after splashDelay milliseconds.
 * routeToNextScreen increments a stored run counter and looks up the saved account and password.
 * It then opens either the registration screen or the main screen and finishes.
 */
package com.weltanix.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Window;

import com.weltanix.app.R;
import com.weltanix.app.contacts.ContactManager;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.contacts.SplashImageManager;
import com.weltanix.app.contacts.TaskManager;
import com.weltanix.app.ui.activity.UserRegisterApp;
import com.weltanix.app.util.ActivityNavigator;

import java.util.Timer;
import java.util.TimerTask;

import sqb.max.calllog.AppConfig;
import sqb.max.data.config.SystemSettings;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ServiceInfoRequest;
import sqb.max.webinterface.WebInterfaceRequest;

/*********************************************************************************
 * <P>
 * Splash entry point that routes to registration or the main screen
 * 
 *********************************************************************************/
public class HBMain extends Activity {

	/**
	 * Delay in milliseconds before the route timer task fires; 4000 is four seconds.
	 */
	private long								splashDelay			= 4000;
	private MaxApplication maxApplication;


	/* ********************************************************************* */
	/* Override functions */

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		setContentView(R.layout.band_main);// 闪屏
		
		Drawable drawable = SplashImageManager.getInstance(this.getApplicationContext()).getSplashDrawable();
		
		if (drawable == null) {
			drawable = this.getResources().getDrawable(R.drawable.home_splash_screen_bg);
		}
		this.findViewById(R.id.band_main).setBackgroundDrawable(drawable);
		maxApplication = (MaxApplication) this.getApplication();
		final DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		maxApplication.screenWidth = dm.widthPixels;
		maxApplication.screenHeight = dm.heightPixels;
		maxApplication.density = dm.density;
		// The device model string is stored as the config token.
		AppConfig.token = Build.MODEL;
		WebInterfaceRequest.setContext(this.getApplicationContext());
		final Thread assetCopyThread = new HBMainAssetCopyThread(this);
		assetCopyThread.start();
		PhoneContactManager.getInstance(this).startLoading();// 开启加载聯系人列表
    	ContactManager.getInstance(this).refresh();
    	SharedPreferences shortcutpre = getSharedPreferences("create_Shortcut", MODE_PRIVATE);
		//设置一个标记来确认是否第一次安装
		boolean isCreateShortcut = shortcutpre.getBoolean("isCreate", false);
		// The flag is written only on the first launch; later launches read true and skip the
		// write.
		if (isCreateShortcut == false) {
		  SharedPreferences.Editor edit = shortcutpre.edit();
		  edit.putBoolean("isCreate", true);
		  edit.commit();
		} 
		
		final Timer routeTimer = new Timer();
		TimerTask routeToNextScreenTimerTask = new HBMainTimerTask(this);
		routeTimer.schedule(routeToNextScreenTimerTask, splashDelay);
		
		TaskManager tm = TaskManager.getInstance();
		// Registered under the key "task_get_about_info", which HBMainScreen uses to find this
		// same task through TaskManager.getTask.
		ServiceInfoRequest aboutRequest = new ServiceInfoRequest(tm.getHandler());
		//信息获取请求任务
		tm.startTask("task_get_about_info", aboutRequest, new Handler());

		
	}
	
	
	/**
	 * Synchronized so that calls from different threads do not interleave the read, increment and
	 * write of the run count.
	 */
	final synchronized void routeToNextScreen() {
		
		//运行次数记录的是累计值
		String times = SystemSettings.getRunTimes();
		int runtimesInt = 0;
		
		
		// An empty stored value counts as zero runs. Integer.decode also accepts hex and octal
		// prefixes, so "0x10" reads as 16, and a non-numeric value throws NumberFormatException.
		if(!times.equals("")){
			runtimesInt = Integer.decode(times).intValue();			
		}
		runtimesInt ++;
			
		SystemSettings.setRunTimes(String.valueOf(runtimesInt));

		String account = AppConfig.getUserAccount();
		// The variable named phoneNum holds the stored password.
		String phoneNum = AppConfig.getPassword();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MaxApplication.getInstance());
		//未保存时从默认配置读取
		if(account.length()==0){
			account = preferences.getString("acc","");
		}
		if(phoneNum.length() ==0 ){
			phoneNum = preferences.getString("pwd","");
		}
		
		// Registration opens only when both values are empty; if either is present, both are
		// written back to AppConfig and the main screen opens.
		if(account.length() == 0 && phoneNum.length() == 0) {
			
			Bundle bundle = new Bundle();
			bundle.putBoolean("isHasCard", true);
			ActivityNavigator.startActivity(this, UserRegisterApp.class, bundle);
			
		} else {
			AppConfig.setUserAccount(account);
			AppConfig.setPassword(phoneNum);
			ActivityNavigator.startActivity(this, HBMainScreen.class, null);
			
		}
		// Finishing removes the splash from the back stack, so pressing back on the next screen
		// does not return here.
		finish();
	}

	


}
