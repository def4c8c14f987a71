/*
 * Shows web pages in a WebView with back, forward and refresh buttons, a progress bar and an error
 * layout. onCreate sets up the WebView settings, picks a default zoom from the screen density,
 * records half the screen width, and starts a BannerRequest on a new thread whose reply comes back
 * through NormalFindHandler. loadPage attaches the download, page and swipe listeners and then
 * loads the URL. The back key walks the WebView history.
 */
package com.weltanix.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.util.ServerUrlBuilder;
import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.BannerRequest;

public class NormalFindScreen extends Activity{
	WebView webView;
	TextView urlText;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	private ImageButton backButton, forwardButton, refreshButton;

	private TextView titleText;

	private View.OnClickListener clickListener = new NormalFindNavClickListener(this);
	
	/**
	 * halfScreenWidth is set in onCreate, for example a width of 1080 gives 540 and 1081 gives 540
	 * through integer division; scrollOffset is not set in this file.
	 */
	int halfScreenWidth, scrollOffset;
	
    Handler handler = new NormalFindHandler(this);

    /** 加载网页 */
    void loadPage(String url) {
        // Each call installs new download, client and touch listeners on the same WebView,
        // replacing those from any earlier call.
        webView.setDownloadListener(new NormalFindDownloadListener(this, (byte) 0));
        webView.setWebViewClient(new NormalFindWebViewClient(this));
        webView.loadUrl(url);
        webView.setOnTouchListener(new NormalFindSwipeListener(this));
    }

    /** 用系统浏览器打开链接 */
    void openInBrowser(String url) {
        // ACTION_VIEW lets the system choose an app for the URI; startActivity throws
        // ActivityNotFoundException when no app can handle it.
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    void processUrl(String url) {
        openInBrowser(url);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.findscreen);
		webView = (WebView) findViewById(R.id.main_web);
		urlText = (TextView) findViewById(R.id.url_text);
		webView.setWebChromeClient(new NormalFindChromeClient(this));
        
        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        //允许webview对文件的操作
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不管什么网络状况都不加载缓存
        
		// 设置双击事件自适应
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
        
        DisplayMetrics dm = new DisplayMetrics();      
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        int densityDpi  = dm.densityDpi;  

        //设置缩放级别
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
        	settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
        	settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
        	settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);        	
        }else if (densityDpi == DisplayMetrics.DENSITY_TV) {
        	settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
				
        progressBar = (ProgressBar) findViewById(R.id.url_loading);
        backButton = (ImageButton) findViewById(R.id.back_button);
        forwardButton = (ImageButton) findViewById(R.id.forwardButton);
        refreshButton = (ImageButton) findViewById(R.id.forwardButton_red);
        titleText = (TextView) findViewById(R.id.shareTitle);
        titleText.setTextSize(20);
        titleText.setTextColor(Color.BLACK);
        
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);
        errorLayout.setOnClickListener(clickListener);  
        
        backButton.setOnClickListener(clickListener);
        forwardButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);

        DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		halfScreenWidth = outMetrics.widthPixels / 2;
        //获取数据
		new Thread(new BannerRequest(handler, "2","10"
					 ,""
					 , AppConfig.getUserAccount()
					 , AppConfig.getUserPhone()
					 , ServerUrlBuilder.APP_ID)).start();
    }
    
	/** 返回键：网页可后退则后退，否则退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-press event is handled, because repeats have a repeat count above
		// zero. When there is history, the progress bar is shown; goBack is called in both
		// branches, and the event is reported as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (webView.canGoBack()) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
			webView.goBack(); // webview Back
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
