package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.HeadImageLoader;
import com.weltanix.app.contacts.TaskManager;
import com.weltanix.app.task.TaskNotifier;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ServiceInfoRequest;

/**
 * 软件简介界面实现类
 */
public class HBAboutActivity extends Activity {
	
	Context hostContext;
	private LinearLayout backLayout;
	private RelativeLayout contentLayout;
	private TextView shareView;
	private TextView websiteView;
	private TextView titleView;
	private TextView versionView;
	private TextView detailView;
	private ImageView logoView;
	private String versionName;
	private String channelName = null;
	private View.OnClickListener clickListener = new AboutActivityClickListener(this);
	private Handler infoHandler = new AboutActivityHandler(this);
	private static String channelKey = "CN_KEY";
	/**
	 * String concatenation turns a missing key into the text "null"; a missing package gives an
	 * empty string.
	 */
	private static String readMetaData(Context context,String key) {
		String result="";
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result += appInfo.metaData.get(key);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
}
	private static void hideViews(View...views){
		for (View v : views) {
			 v.setVisibility(View.GONE);
		}
	}

	/**
	 * Any failure yields an empty string, which callers treat as no version.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			String pkName = getPackageName();
			versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (NameNotFoundException e) {

		} catch (Exception e) {

		}

		return versionName;
	}
	
	private static void showViews(View...views){
		for (View v : views) {
			 v.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Tap-tracking state, zeroed by refreshChannelInfo.
	 */
	int tapCount; long firstTapTime, lastTapTime;
	/**
	 * Builds the channel code, plus "_" and the manifest channel when one is present: code "A"
	 * with channel "B" shows "A_B", while a missing channel reads as "null" and is left off. The
	 * version and detail views are then shown or hidden together, based on the version view's
	 * current state.
	 */
	public final void refreshChannelInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append(AppConfig.getChannelCode());
		channelName = readMetaData(hostContext, channelKey);
		if(channelName != null && !channelName.equals("null")){
			sb.append("_").append(channelName);
		}
		versionView.setText(sb.toString());
		if(versionView.getVisibility() == View.GONE){
			showViews(versionView, detailView);
		}else{
			hideViews(versionView, detailView);
		}
		tapCount = 0;
		firstTapTime = 0 ;
		lastTapTime = 0;
	}
	String aboutUrl;
	protected final void showAboutInfo(ServiceInfoRequest response){
		if(!"".equals(response.getWebUrl())){
			websiteView.setText("电脑官网: " + response.getWebUrl());
		}else{
			websiteView.setVisibility(View.GONE);	
		}
		if(!"".equals(response.getWapUrl())){
			((TextView)findViewById(R.id.phone_site)).setText("手机官网: " + response.getWapUrl());
		}else{
			((TextView)findViewById(R.id.phone_site)).setVisibility(View.GONE);		
		}
		if(null != response.getServiceQq() && !"".equals(response.getServiceQq())){
			((TextView)findViewById(R.id.qq_number)).setText(Html.fromHtml("<font color='#c36500'>客服QQ: </font>" + "<font color='#8e8e8e'>"+response.getServiceQq()+"</font>"));		
		}
		if(null != response.getServicePhone() && !"".equals(response.getServicePhone())){
			((TextView)findViewById(R.id.service_number)).setText(Html.fromHtml("<font color='#c36500'>客服电话: </font>" + "<font color='#8e8e8e'>"+response.getServicePhone()+"</font>"));		
		}
		
		if(versionName.length() != 0){
			((TextView)findViewById(R.id.version_name)).setText(MaxApplication.getInstance().getAppName()+versionName);
		}
	    ((TextView)findViewById(R.id.copyright_text)).setText(String.format(getResources().getString(R.string.copyright_info), response.getChineseName(), response.getEnglishName().toUpperCase()));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_about);
		
		hostContext = this;
		
		backLayout = ((LinearLayout)findViewById(R.id.layout_tilte_back));
		backLayout.setOnClickListener(clickListener);
		contentLayout = (RelativeLayout)findViewById(R.id.about_layout);
		shareView = (TextView)findViewById(R.id.about_share);
		websiteView = (TextView)findViewById(R.id.about_website);
		logoView = (ImageView)findViewById(R.id.about_icon);
		versionView = (TextView)findViewById(R.id.about_version);
		detailView = (TextView)findViewById(R.id.about_updatenuuber);
		logoView.setOnClickListener(clickListener);
		websiteView.setOnClickListener(clickListener);
		contentLayout.setOnClickListener(clickListener);
		findViewById(R.id.about_update).setOnClickListener(clickListener);
		findViewById(R.id.helpTextView).setOnClickListener(clickListener);
		final Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			titleView = (TextView)this.findViewById(R.id.layout_tilte_label);
			titleView.setText(bundle.getString("title"));
		}
		versionName = getVersionName();
		if(versionName.length() != 0){
			((TextView)findViewById(R.id.version_name)).setText(MaxApplication.getInstance().getAppName()+versionName);
		}
	    ((TextView)findViewById(R.id.copyright_text)).setText(String.format(getResources().getString(R.string.copyright_info), MaxApplication.getInstance().getAppName(), "SQB"));		
		if(null == MaxApplication.getInstance().getServiceInfo()){
			// Task states: no task starts a request whose result goes to infoHandler; a running
			// task gets the handler attached; a finished success is cached and shown; a finished
			// failure is restarted and rejoined.
			TaskNotifier notifier = TaskManager.getInstance().getTask("task_get_about_info");
			if(null == notifier){
				ServiceInfoRequest request = new ServiceInfoRequest(TaskManager.getInstance().getHandler());
				TaskManager.getInstance().startTask("task_get_about_info", request, infoHandler);
			}else{
				if(!notifier.isNotified()){
					notifier.addHandler(infoHandler);
				}else{
					// A finished, successful task is cached and shown.
					ServiceInfoRequest response = (ServiceInfoRequest)notifier.getTask();
					if(response.isSuccess()){
						MaxApplication.getInstance().setServiceInfo(response);
						showAboutInfo(response);
						// The contact image is downloaded only when the response gives a non-empty
						// URL.
						if(!"".equals(response.getConImageUrl())){
							HeadImageLoader.getInstance(this).download(response.getConImageUrl(), "contactHeadImg");
						}
					}else{
						notifier.start();
						notifier.addHandler(infoHandler);
					}
				}
			}
		}else{
			ServiceInfoRequest adr = MaxApplication.getInstance().getServiceInfo();
			// aboutUrl is built only on this cached path.
			aboutUrl = adr.getUpUrl()+"?p=and";
			showAboutInfo(MaxApplication.getInstance().getServiceInfo());
		}
		
		shareView.setOnClickListener(clickListener);
        
        logoView.setBackgroundResource(R.drawable.ic_aboutapp_sqbicon2x);

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, not auto-repeats, closes the screen; every other key is
		// reported as unhandled without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return false;
	}
}
