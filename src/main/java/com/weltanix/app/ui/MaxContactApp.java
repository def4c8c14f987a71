/*
 * Contact list screen with two modes, all contacts and frequent contacts, chosen by listMode
 * values 4097 and 4098. onCreate fills two lists from PhoneContactManager and attaches the
 * adapters, the letter index and the search and tab listeners. It also subscribes handlers to
 * contact changes and to the application's user notifier, and onDestroy removes them together with
 * the floating tip view. onResume sets the search hint, reloads contacts when the all list is
 * empty, and matches the adapters' subtitle or extra display to a saved setting.
 */
package com.weltanix.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.ui.adapter.ContactAdapter;
import com.weltanix.app.ui.adapter.ContactSearchAdapter;
import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.app.ui.view.MyLetterListView;
import com.weltanix.app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import sqb.max.project.im.MaxApplication;

public class MaxContactApp extends Activity  {

	Context context;
	Button allTabButton;
	Button frequentTabButton;
	EditText searchInput;
	ImageView searchIcon;
	ListView allContactsList;
	ListView frequentContactsList;
	/**
	 * Filled once in onCreate by copying the manager's current lists.
	 */
	List allContacts;
	List frequentContacts;
	TextView toastView;
	InputMethodManager inputManager;
	private MaxApplication maxApplication;
	HBMainScreen mainScreen;
	Button clearSearchButton;
	/**
	 * 4097 selects the all-contacts list and 4098 the frequent list in onResume and
	 * updateEmptyState; onCreate starts it at 4097.
	 */
	int listMode;
	private LinearLayout searchBox;
	
	Handler handler;
	ContactSearchAdapter allAdapter;
	ContactAdapter frequentAdapter;
	MaxContactHideRunnable dataObserver;
	private MyLetterListView letterIndex;
	private WindowManager windowManager;
	private TextView emptyHint;
	private AbsListView.OnScrollListener scrollListener = new MaxContactScrollListener(this);
	private Handler contactChangeHandler = new MaxContactUpdateHandler(this);
	private Handler userChangeHandler = new MaxContactNetworkHandler(this);

	/**
	 * Varargs helper; every view passed must be non-null.
	 */
	private static void hideViews(View... views) {
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}
	
	private static void showViews(View... views) {
		for (View view : views) {
			view.setVisibility(View.VISIBLE);
		}
	}
	


	/**
	 * The tip view is added straight to the window manager as a non-focusable, non-touchable
	 * overlay rather than to the layout, and it starts invisible. If adding fails, the exception
	 * is printed and the view is still returned, not attached.
	 */
	private TextView createToastView() {
		TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.pt_contact_tip, null);
		
		try {
			textView.setVisibility(View.INVISIBLE); //初始时需要隐藏掉
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, //不获取焦点且不接收触摸
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager)this.getSystemService(WINDOW_SERVICE);
			windowManager.addView(textView, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return textView;
	}

	//获取移动网络信息
	final NetworkInfo getMobileNetworkInfo() {
		return ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	//未登录时刷新帐号
	final void refreshAccountIfNeeded() {
		// Asks for a refresh only when the user is not logged in and this screen is hosted by
		// HBMainScreen.
		if (!MaxApplication.getInstance().isLoggedIn() && mainScreen != null) {
			mainScreen.refreshAccount();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.contacts_ed_screen);	
		context=this;
		listMode = 4097;
		PhoneContactManager.getInstance(context).addHandler(contactChangeHandler);
		maxApplication = (MaxApplication)this.getApplication();
		// The parent is the hosting activity group; the cast assumes HBMainScreen hosts this
		// screen.
		mainScreen = (HBMainScreen)this.getParent();
		maxApplication.getUserNotifier().addHandler(userChangeHandler);

		
		letterIndex = (MyLetterListView) findViewById(R.id.MyLetterListView);
		letterIndex.setOnLetterSelectedListener(new MaxContactSearchListener(this));
		handler = new Handler();
		dataObserver = new MaxContactHideRunnable(this);
		
		//用于显示联系人为0
		emptyHint=(TextView)findViewById(R.id.empty_hint);
		allTabButton = (Button)findViewById( R.id.allTabButton);
		frequentTabButton = (Button)findViewById( R.id.frequentTabButton);
		frequentContactsList = (ListView)findViewById( R.id.recentContactsListView);
		allContactsList = (ListView)findViewById( R.id.allContactsListView);
		searchIcon = (ImageView)findViewById( R.id.searchImageView);
		searchInput = (EditText)findViewById( R.id.searchEditText);
		searchBox = (LinearLayout)findViewById( R.id.contacts_searchBox);
		clearSearchButton = (Button)findViewById(R.id.clearSearchButton);
		
		// Must run after context is set above, because createToastView inflates with it.
		toastView = createToastView();
		
		clearSearchButton.setOnClickListener(searchClickListener);
		searchBox.setOnClickListener(searchClickListener);
		inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		searchInput.setOnFocusChangeListener(new MaxContactFocusListener(this));
		searchInput.addTextChangedListener(new MaxContactSearchWatcher(this));
		
		allTabButton.setOnClickListener(tabClickListener);
		frequentTabButton.setOnClickListener(tabClickListener);
		
		allContacts = new ArrayList();
		allContacts.addAll(PhoneContactManager.getInstance(context).getAllContacts());
		allAdapter = new ContactSearchAdapter(this,allContacts);
		allContactsList.setAdapter(allAdapter);

		frequentContacts = new ArrayList();
		frequentContacts.addAll(PhoneContactManager.getInstance(context).getFavorites());
		frequentAdapter = new ContactAdapter(this, frequentContacts);
		frequentContactsList.setAdapter(frequentAdapter);
		allContactsList.setOnScrollListener(scrollListener);
		frequentContactsList.setOnScrollListener(scrollListener);
	}
	
	@Override
	protected void onDestroy() {
		AppLog.logError("***MaxContactApp.onDestroy***");
		// Removes the overlay added in createToastView and relies on windowManager having been set
		// there.
		windowManager.removeView(toastView);
		maxApplication.getUserNotifier().removeHandler(userChangeHandler);
		if (PhoneContactManager.getInstance(context) != null) {
			PhoneContactManager.getInstance(context).removeHandler(contactChangeHandler);
		}
		maxApplication.onContactScreenDestroyed();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		clearSearchFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.logInfo("**********MaxContactApp--onResume**********");
		searchInput.setHint(listMode == 4097 ? "\u641c\u7d22\u6240\u6709\u8054\u7cfb\u4eba" : "\u641c\u7d22\u5e38\u7528\u8054\u7cfb\u4eba");
		// The saved local switch, false by default, controls the subtitle in all mode and the
		// extra display in frequent mode; an adapter is refreshed only when its value differs.
		boolean on = (Boolean) SettingCenterApp.loadSetting(context, SettingCenterApp.localSwitchKey, false);
		
		switch (listMode) {
		case 4097:
			updateEmptyState(allContacts);
			// An empty all-contacts list triggers a new load from PhoneContactManager.
			if(allContacts.size()==0){
				PhoneContactManager.getInstance(context).startLoading();
			}
			if (allAdapter!=null && on != allAdapter.isShowSubtitle()) {
				allAdapter.setShowSubtitle(on);
				allAdapter.notifyDataSetChanged();
			}
			break;
		case 4098:
			updateEmptyState(frequentContacts);
			if (frequentAdapter!=null) {
				if (on != frequentAdapter.isShowExtra()) {
					frequentAdapter.setShowExtra(on);
					frequentAdapter.notifyDataSetChanged();
				}
				if (frequentAdapter.isShowExtra()) {
				}
			}
			break;
		}
	}
	
	
	/**
	 * For example, in frequent mode with an empty list, the frequent list, letter index and search
	 * box are set GONE and the empty hint is shown; a non-empty list reverses this.
	 */
	void updateEmptyState(List list) {
		emptyHint.setText(listMode == 4097 ? "\u6682\u65e0\u8054\u7cfb\u4eba" : "\u6682\u65e0\u5e38\u7528\u8054\u7cfb\u4eba");
		if (list.size() == 0) {
			View[] views = listMode == 4097 ? new View[]{allContactsList, letterIndex, searchBox} : new View[]{frequentContactsList, letterIndex, searchBox};
			MaxContactApp.hideViews(views);
			MaxContactApp.showViews(emptyHint);
		} else {
			View[] views = listMode == 4097 ? new View[]{allContactsList, letterIndex, searchBox} : new View[]{frequentContactsList, letterIndex, searchBox};
			MaxContactApp.showViews(views);
			MaxContactApp.hideViews(emptyHint);
		}
	}

	
	@Override
	public boolean onSearchRequested() {
		// Sends the search key to the search box's click listener before the default handling
		// runs.
		searchBox.performClick();
		return super.onSearchRequested();
	}



	/**
	 * Field initializers run during construction, so these listeners already exist when onCreate
	 * attaches them, even though they are declared last.
	 */
	private View.OnClickListener searchClickListener = new MaxContactAddClickListener(this);
	private View.OnClickListener tabClickListener = new MaxContactTabListener(this);

	void clearSearchFocus() {
		if (searchInput.hasFocus()) {
			searchInput.clearFocus();
		}
	}
}
