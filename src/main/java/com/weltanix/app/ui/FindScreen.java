/*
 * Hosts a web page in a WebView with a header, a progress bar and a drop-down popup menu of five
 * items. onCreate finds the views and gives one shared click listener to the menu button, the
 * anchor, the overlay and every menu item. It builds the popup at two fifths of the screen width
 * and sets up JavaScript, caching and zoom on the WebView. It then builds the start URL from the
 * base URL, user account, phone and channel and loads it through setupWebView. A receiver for the
 * "to_reload_webview" broadcast is registered in onCreate and unregistered in onDestroy, and the
 * popup sits in a static field so dismissMenu can close it without an instance.
 */
package com.weltanix.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import com.weltanix.app.R;

import sqb.max.AppConstants;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import com.weltanix.app.ui.view.PopupMenuItemView;
import com.weltanix.app.util.ServerUrlBuilder;

@SuppressLint("JavascriptInterface")
public class FindScreen extends Activity {

	WebView webView;
	TextView headerText;
	ProgressBar progressBar;
	

	/**
	 * Half the screen width in pixels, set near the end of onCreate; for example, a
	 * 1080-pixel-wide screen gives 540.
	 */
	int halfWidth;
	int pressX;
	
	private ImageButton menuButton;
	ServerUrlBuilder webLoader;

	/**
	 * Menu item views in the same order as menuTitles and menuIcons, filled once in onCreate.
	 */
	ArrayList<PopupMenuItemView> menuItems = new ArrayList();
	LinearLayout overlayLayout;
	private LinearLayout menuContainer;
	private LinearLayout menuAnchor;
	/**
	 * Positions of the five menu entries; each index matches the same slot in menuTitles and
	 * menuIcons.
	 */
	private final int tabHome = 0;
	private final int tabCart = 1;
	private final int tabFavorites = 2;
	private final int tabPoints = 3;
	private final int tabProfile = 4;
	/**
	 * Titles and icons are paired by index, and the loop in onCreate runs over menuIcons.length,
	 * so both arrays must keep the same length.
	 */
	private String[] menuTitles = new String[]{"\u9996\u9875", "\u8d2d\u7269\u8f66", "\u6211\u7684\u6536\u85cf", "\u79ef\u5206\u5546\u57ce", "\u4e2a\u4eba\u4e2d\u5fc3"};
	private int[] menuIcons = new int[]{R.drawable.home_icon, R.drawable.cart_icon, R.drawable.favorites_icon, R.drawable.shop_icon, R.drawable.account_icon};
	private View.OnClickListener menuClickListener = new FindScreenClickListener(this);
	private FindScreenReloadReceiver reloadReceiver;
	private boolean firstRun = true;
	private TextView titleView;
	/**
	 * Static, so it is replaced on each onCreate and shared by all instances; dismissMenu checks
	 * for null and isShowing, so it does nothing before the first onCreate or while the menu is
	 * closed.
	 */
	static PopupWindow dropDownMenu;

	public static void dismissMenu(){
        if (dropDownMenu != null && dropDownMenu.isShowing()){
            dropDownMenu.dismiss();
        }		
	}
	Handler hideHandler = new FindScreenHandler(this);
	   
	/**
	 * Attaches the download listener, the page client and the touch listener, and exposes a
	 * FindScreenHolder object to page scripts under the name "demo".
	 */
	final void setupWebView(String url) {
		webView.setDownloadListener(new FindScreenDownloadListener(this));
		
		webView.setWebViewClient(new FindScreenWebViewClient(this));
		
		webView.loadUrl(url);
		
		webView.addJavascriptInterface(new FindScreenHolder(this), "demo");
	    
	    webView.setOnTouchListener(new FindScreenSwipeListener(this));
	}

	//用浏览器打开链接
	final void openInBrowser(String url) {
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Every web action is handed to the system as an ACTION_VIEW intent for the given URL.
	 */
	final void handleWebAction(String value) {
		openInBrowser(value);
	}

	//在菜单锚点下方显示下拉菜单
	final void showMenu() {
		// Requires onCreate to have built dropDownMenu; offsets of 0,0 place the popup's top-left
		// corner at the anchor's bottom-left.
		dropDownMenu.showAsDropDown(findViewById(R.id.menu_anchor), 0, 0);
	}
	
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.find_screen);
        
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new FindScreenChromeClient(this));

        headerText = (TextView) findViewById(R.id.header_text);
        progressBar= (ProgressBar)findViewById(R.id.progressbar);
        menuButton = (ImageButton) findViewById(R.id.menu_button);
        menuAnchor = (LinearLayout) findViewById(R.id.menu_anchor);
        titleView = (TextView) findViewById(R.id.title_badge);
        titleView.setTextSize(20);
        titleView.setTextColor(android.graphics.Color.BLACK);
	    
	    overlayLayout = (LinearLayout) findViewById(R.id.overlay_layout);
	    overlayLayout.setVisibility(View.GONE);
	    overlayLayout.setOnClickListener(menuClickListener);
	    
	    
	    menuButton.setOnClickListener(menuClickListener);
	    menuAnchor.setOnClickListener(menuClickListener);
	    // Inflated without a parent so it can become the popup's content view.
	    menuContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.drop_down_menu, null);
	    
	    for (int i = 0; i < menuIcons.length; i++)
	    {
	    	PopupMenuItemView menuItem = new PopupMenuItemView(this);
	    	menuItem.bind(menuTitles[i], menuIcons[i]);
	 	    menuItems.add(menuItem);
	    }	

	    for (PopupMenuItemView menuItem : menuItems)
	    {
		    menuContainer.addView(menuItem);
		    menuItem.setOnClickListener(menuClickListener);
	    }
	    
	    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
	    
	    // Integer arithmetic: a 1080-pixel-wide screen gives 1080*2/5 = 432 pixels.
	    int dropDownWidth = dm.widthPixels * 2 / 5;
	    dropDownMenu = new PopupWindow(menuContainer, dropDownWidth, LayoutParams.WRAP_CONTENT);
		
		//WebView 设置
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		//缓存设置
        webSettings.setDomStorageEnabled(true); 
        // Cached resources are used whenever present, even if expired; the network is used only
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    	webSettings.setDomStorageEnabled(true);
    	webSettings.setDatabaseEnabled(true);
    	// The web database and the application cache share one folder on external storage.
    	String databasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sqb/webcache";
    	webSettings.setDatabasePath(databasePath);
    	webSettings.setAppCachePath(databasePath);
    	webSettings.setAppCacheEnabled(true);	
    	
    	//设置不同分辨率下屏幕显示大小
    	DisplayMetrics dmTemp = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dmTemp);
		//下面设置屏幕缩放比例
		int densityDpi = dmTemp.densityDpi;
		// Maps screen density to a default zoom; densities not listed here keep the WebView's
		// default.
		if (densityDpi==DisplayMetrics.DENSITY_HIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if (densityDpi==DisplayMetrics.DENSITY_MEDIUM) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}else if (densityDpi==DisplayMetrics.DENSITY_LOW) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}else if (densityDpi==DisplayMetrics.DENSITY_XHIGH) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}else if(densityDpi==DisplayMetrics.DENSITY_TV){
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

        //增加保存网页历史数量
		try {
			// The class is looked up by name through reflection, so on systems without it the
			// ClassNotFoundException branch only logs and setup continues; when the class is
			// present, the page cache is set to hold 5 pages.
			final Class<?> clazz_setting = Class.forName("android.webkit.WebSettingsClassic");
			final Method setPageCacheCapacity = clazz_setting.getMethod("setPageCacheCapacity", int.class);
			setPageCacheCapacity.invoke(webSettings, 5); //缓存数量
		} catch (ClassNotFoundException e) {
			System.out.println("No such class: "+e);
		} catch (NoSuchMethodException e){
			e.printStackTrace();
		} catch (IllegalArgumentException e){
			e.printStackTrace();
		} catch (IllegalAccessException e){
			e.printStackTrace();
		} catch (InvocationTargetException e){
			e.printStackTrace();
		}
		
	    WindowManager wm = getWindowManager();
	    
	    DisplayMetrics dmT = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dmT);
	    // Integer division rounds down: a width of 1081 gives 540.
	    halfWidth = dmT.widthPixels / 2;

		String account = AppConfig.getUserAccount();
		String tel = AppConfig.getUserPhone();
    	String channel = AppConstants.channel;
        // The home URL built here is the first page the WebView loads.
        webLoader = new ServerUrlBuilder(MaxApplication.getInstance().getBaseUrl(), account, tel, channel);
	    setupWebView(webLoader.getHomeUrl());
        reloadReceiver = new FindScreenReloadReceiver(this);
        IntentFilter reloadWebView = new IntentFilter();
        reloadWebView.addAction("to_reload_webview");
        this.registerReceiver(reloadReceiver, reloadWebView);
	}
    
    @Override
	protected void onDestroy() {
	    // The null check covers a destroy that happens before onCreate reached the registration.
	    if (reloadReceiver != null)
	    	unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the first event of a held back key is handled here; repeats fall through to super.
		if((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// With history, the progress bar is shown for the coming page; without it, the
			// activity finishes. In both cases goBack, menu dismissal and the delayed message
			// below still run.
			if (webView.canGoBack()) 
	    	  {
	    		  progressBar.setVisibility(View.VISIBLE);
	    	  }
	    	  else
	    	  {
	    		finish();
	    		
	    	  }
			webView.goBack();
			FindScreen.dismissMenu();
			// Message code 4371 reaches hideHandler after a 1500 ms delay; the handling is in
			// FindScreenHandler.
			Message message = new Message();
			message.what = 4371;
			hideHandler.sendMessageDelayed(message, 1500);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
