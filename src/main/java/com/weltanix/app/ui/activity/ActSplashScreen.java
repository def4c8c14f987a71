/*
 * Shows a swipeable intro built from bitmaps passed in the intent, then routes to registration or
 * the main screen. launchMainOrRegister bumps the stored run count, resolves the stored
 * credentials and starts the next screen. It runs at once when no bitmaps are supplied; otherwise
 * the skip text and the pager get listeners built around this activity.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.adapter.ViewPagerAdapter;
import com.weltanix.app.util.ActivityNavigator;

import java.util.ArrayList;

import sqb.max.calllog.AppConfig;
import sqb.max.data.config.SystemSettings;
import sqb.max.project.im.MaxApplication;

public class ActSplashScreen extends Activity {
	
	private ViewPager viewPager;
	private TextView skipText;
	LinearLayout indicatorLayout;
	ArrayList imageViews;
	
	final synchronized void launchMainOrRegister() {
		
		// The run count is stored as a string; an empty value counts as zero, so the first launch
		// stores "1".
		String curTimes = SystemSettings.getRunTimes();
		int runTimes = 0;
		if (!curTimes.equals("")) {
			runTimes = Integer.decode(curTimes);
		}
		runTimes = runTimes + 1;
		SystemSettings.setRunTimes(String.valueOf(runTimes));
		String usr = AppConfig.getUserAccount();
		String pwd = AppConfig.getPassword(); 

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(MaxApplication.getInstance());
		// Values missing from AppConfig fall back to the default preferences under "acc" and
		// "pwd".
		if (usr.length() == 0)
			usr = pref.getString("acc", "");
		if (pwd.length() == 0)
			pwd = pref.getString("pwd", "");

		// Registration is chosen only when both account and password are empty; if just one is
		// empty, the main screen opens with that value blank.
		if ((usr.length() == 0) && (pwd.length() == 0)) {// 第一次启动程序
			Bundle bundle = new Bundle();
			bundle.putBoolean("isHasCard", true);
			ActivityNavigator.startActivity(ActSplashScreen.this,
					UserRegisterApp.class, bundle);
			
		} else {
			// Credentials found here are written back into AppConfig before the main screen
			// starts.
			AppConfig.setUserAccount(usr);
			AppConfig.setPassword(pwd);
			ActivityNavigator.startActivity(ActSplashScreen.this,
					HBMainScreen.class, null);
		}
		
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		viewPager = (ViewPager)findViewById(R.id.pager_splash);
		skipText = (TextView)findViewById(R.id.tv_skip);
		skipText.setOnClickListener(new SplashClickListener(this));
		indicatorLayout = (LinearLayout)findViewById(R.id.ll_indicator);
		Bundle bundle = getIntent().getExtras();
		ArrayList<Bitmap> bitmaps = bundle.getParcelableArrayList("bitmaps");
		imageViews = new ArrayList();
		if(bitmaps != null && bitmaps.size()>0){
			if (bitmaps != null && bitmaps.size() > 0) {
				// Each bitmap is repeated four times, so 3 bitmaps give 12 pages and page i shows
				// bitmap i % 3.
				for (int i = 0; i < bitmaps.size()*4; i++) {
					ImageView imageView = new ImageView(this);
					imageView.setImageBitmap(bitmaps.get(i%bitmaps.size()));
					imageViews.add(imageView);
				}
				ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, imageViews);
				viewPager.setAdapter(viewPagerAdapter);
				viewPager.setCurrentItem(0);
				viewPagerAdapter.notifyDataSetChanged();
				viewPager.setOnPageChangeListener(new SplashPageChangeListener(this));
				viewPagerAdapter.notifyDataSetChanged();
			}
			// One indicator dot per distinct bitmap: 12 pages / 4 gives 3 dots, with the first
			// marked as selected.
			for (int i=0; i < imageViews.size()/4; i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				Params.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(Params);
				if (i == 0) {
					imageView.setBackgroundResource(com.weltanix.app.R.drawable.ic_guide_point_selected3x);
				} else {
					imageView.setBackgroundResource(com.weltanix.app.R.drawable.ic_guide_point3x);
				}
				indicatorLayout.addView(imageView);
			}
		}else{  //如果没有闪屏，直接跳到主页面
			launchMainOrRegister();
			finish();
		}
		
	}
	
	
	
	
}
