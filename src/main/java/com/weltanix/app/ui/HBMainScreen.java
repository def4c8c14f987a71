/*
 * Main container activity that hosts child screens in a frame module switched by a bottom bar, and
 * starts background work when created. onCreate registers itself with the application and
 * refreshes the account when the user is not logged in. It watches phone contacts, requests an
 * image list with the screen resolution and a device identifier, joins or restarts the about-info
 * task, starts BackstageService if it is not running, and enables push messages. uiHandler
 * receives the results of these requests. onResume pulls messages when logged in and updates the
 * unread badge, and onDestroy clears tasks and undoes the registrations.
 */
package com.weltanix.app.ui;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.weltanix.app.R;
import com.weltanix.app.contacts.HeadImageLoader;
import com.weltanix.app.contacts.TaskManager;
import com.weltanix.app.service.BackstageService;
import com.weltanix.app.task.TaskNotifier;
import com.weltanix.app.ui.view.HBFrameModule;
import com.weltanix.app.ui.view.MaxMainBottom;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DeviceInfoUtil;
import com.umeng.message.PushAgent;

import java.util.List;

import sqb.max.AppConstants;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ImageListRequest;
import sqb.max.webinterface.NotifyPullRequest;
import sqb.max.webinterface.ServerInfoRequest;
import sqb.max.webinterface.ServiceInfoRequest;

/*********************************************************************************
 * <P>
 * Main screen that houses the Dial Pad and Call Log screens
 * </p>
 * 
 *********************************************************************************/
public class HBMainScreen extends ActivityGroup{
	
	MaxApplication maxApplication;
	Context context;
	public MaxMainBottom bottomBar;
	private HBFrameModule frameModule;
	/**
	 * Time of the last back press that showed the exit toast, in milliseconds since the epoch; 0
	 * means none yet.
	 */
	private long	lastBackTime	= 0;
	public boolean started=false;
	Handler uiHandler = new HBMainScreenHandler(this);
	private ContentObserver contactObserver=new HBMainScreenContactObserver(this, new Handler());
	PushAgent pushAgent;
	/**
	 * Returns without change if the bottom bar or its title view is not set; counts above 99 show
	 * as "99+", and zero or less hides the badge.
	 */
	final void updateUnreadBadge() {
		if(bottomBar==null||bottomBar.titleView==null) return;
		int unreadMsg = MaxApplication.getUnreadCount();
		
		if (unreadMsg <= 0) {
			bottomBar.titleView.setVisibility(View.GONE);
		} else {
			if (unreadMsg > 99) {
				bottomBar.titleView.setText("99+");
			} else {
				bottomBar.titleView.setText(unreadMsg+"");
			}
			bottomBar.titleView.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isBackstageRunning() {
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);      
		// Integer.MAX_VALUE asks for every running service. Matching uses BackstageService's full
		// class name as a string, so renaming that class means changing the string too.
		List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(Integer.MAX_VALUE);   
		if (!(serviceList.size()>0)) {   
		       return false;   
		}   
		
		for (int i=0; i<serviceList.size(); i++) {   
			if (serviceList.get(i).service.getClassName().equals("com.weltanix.app.service.BackstageService")) {
		        return true;   
		    }   
		}   
		return false;
	}
	
	/*
	 * 界面上个人帐号的快速刷新
	 */
	public final void refreshAccount(){
		// Runs only when both an account and a password are stored; the request runs on a new
		// thread and reports to uiHandler.
		if(AppConfig.getUserAccount().length()>0&&AppConfig.getPassword().length()>0){
			new Thread(new ServerInfoRequest(uiHandler, AppConfig.userAccount)).start();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean onBack = false;
		
		// Handle back press
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// When the keypad is visible and the bottom bar is hidden, back is sent as a
			// "sqb_keyBackEvent_action" broadcast instead of counting toward exit.
			if(MaxVoipDialPanel.keypadLayout.getVisibility() == View.VISIBLE && bottomBar.getVisibility() == View.GONE){
				Intent i = new Intent("sqb_keyBackEvent_action");
				sendBroadcast(i);
			} else if ((System.currentTimeMillis() - lastBackTime) > 2000) {
				Toast.makeText(context,"\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
			}
			onBack = true;
		}
		
		// Every back key-down is consumed here; back key-up and all other keys still reach super.
		return onBack || super.dispatchKeyEvent(event);
	}
	

	/* ********************************************************************* */
	/* Activity Overrides */
	/* ********************************************************************* */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		context=this;
		maxApplication=((MaxApplication)this.getApplication());
		maxApplication.setMainScreen(this);
		if(!MaxApplication.getInstance().isLoggedIn()){
			refreshAccount();
		}
		bottomBar = (MaxMainBottom)findViewById(R.id.bottomBar);
		frameModule = (HBFrameModule)findViewById(R.id.centralContainer);
		// Needs both views found above, since the frame module is passed in together with the
		// "call" string.
		bottomBar.init(context, frameModule,"call");
		
		maxApplication.deviceInfo=DeviceInfoUtil.getDeviceInfo(this);
		AppLog.logDebugAndRecord("HBMainScreen",maxApplication.deviceInfo.toString());
		
		//监听联系人数据变化
		getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, false, contactObserver);
		
		//界面尺寸
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Formatted as width*height, for example "1080*1920".
		String resolution = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
		
		TelephonyManager telephonyManager  = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		//1 尝试获取imsi
		imsi = telephonyManager.getSubscriberId();
		//2 尝试从应用获取
		if (imsi == null || "".equals(imsi)) {
			imsi = MaxApplication.getDeviceIdentifier();
		}
		//3 尝试wifi方式获取mac
		if (imsi == null || "".equals(imsi)) {
			WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				imsi = wifiInfo.getMacAddress();
			} else {
				imsi = null;
			}
		}
		
		new Thread(new ImageListRequest(uiHandler,resolution,imsi)).start();
		

		
		// Uses the same key the splash screen starts the task under, so this finds that task while
		// it still exists.
		TaskNotifier tn = TaskManager.getInstance().getTask("task_get_about_info");
		
		// Three cases: with no task, one is started that reports to uiHandler; while the task
		// runs, uiHandler joins its listeners; once it is done, the result is used on success or
		// the task is restarted on failure.
		if (tn == null) {//任务不存在，添加并启动，等待handler通知
			ServiceInfoRequest aboutRequest = new ServiceInfoRequest(TaskManager.getInstance().getHandler());
			//信息获取请求任务
			TaskManager.getInstance().startTask("task_get_about_info", aboutRequest, uiHandler);
		}else if(!tn.isNotified()){//任务还在运行，将当前界面加入通知列表
			tn.addHandler(uiHandler);
		} else {
			ServiceInfoRequest aboutRequest = (ServiceInfoRequest)tn.getTask(); 
			//已经运行完成，检查是否成功，并获取image标签值
			if (aboutRequest.isSuccess()) {
				MaxApplication.getInstance().setAboutInfo(aboutRequest);
				String imgUrl = aboutRequest.getConImageUrl();
				// 下载联系人页面头像
				if (!"".equals(imgUrl)) {
					HeadImageLoader.getInstance(this).download(imgUrl, "contactHeadImg");
				}
			} else {

				// 重新启动
				tn.start();
				tn.addHandler(uiHandler);
			}
		}
		
		//启动后台服务
		if( !isBackstageRunning()){
			Intent intent = new Intent(this,BackstageService.class);
			this.startService(intent);
		}
		
	    pushAgent = PushAgent.getInstance(context);
	    //开启推送
	    pushAgent.setMessageChannel("n"+AppConstants.channel);
	    pushAgent.enable();
		pushAgent.onAppStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		AppLog.logInfo("HBMainScreen", "HBMainScreen___onDestroy");
		//清理任务
		TaskManager tm=TaskManager.getInstance();
		tm.clearTasks();
		
		getContentResolver().unregisterContentObserver(contactObserver);
		// Undoes the setMainScreen(this) call from onCreate.
		maxApplication.setMainScreen((HBMainScreen)null);
	}

	@Override
	public void onResume() {
		if(MaxApplication.getInstance().isLoggedIn()){//拉取消息
			// Pulls pending messages on a new thread with the application's pull parameter; the
			// results arrive on uiHandler.
			new Thread(new NotifyPullRequest(uiHandler, MaxApplication.getPullParameter())).start();
		}
		updateUnreadBadge();
		super.onResume();
	}
	
	


}
