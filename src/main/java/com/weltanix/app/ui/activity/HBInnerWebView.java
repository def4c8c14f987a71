/*
 * Displays a web page inside the app. The launching intent supplies the url and the title, and a
 * WebView set up here loads the url, with downloads and page navigation going through the listener
 * and client built on this activity. When the title marks a new-version page, an extra button is
 * shown for downloading the update. Two package-private helpers can also hand a link to the system
 * browser or to ApkUpdater.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.weltanix.app.util.ApkUpdater;

import com.weltanix.app.R;

public class HBInnerWebView extends Activity {

	private WebView webView;

	private String url;

	private View.OnClickListener backListener = new InnerWebViewCloseListener(this);

	// 用系统浏览器打开链接
	void openInBrowser(String link) {
		// Hands the link to whichever installed app handles ACTION_VIEW for it; startActivity
		// throws ActivityNotFoundException if none does.
		Uri uri = Uri.parse(link);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	// 下载链接指向的文件
	void downloadFile(String link) {
		new ApkUpdater(this).startDownload(link);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.innerwebview);
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		TextView titleView = (TextView) findViewById(R.id.gird_item_text);
		String title = intent.getStringExtra("title");
		titleView.setText(title);
		
		findViewById(R.id.net_load_item).setVisibility(View.VISIBLE);
		findViewById(R.id.help_back_layout).setOnClickListener(backListener);

		webView = (WebView) findViewById(R.id.webView);

		// Passwords and form data are not saved, the cache is never read, file access is off and
		// JavaScript is on.
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(false);
		// 无缝扩展
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// 设置支持缩放
		webView.getSettings().setSupportZoom(true);
		// 启用内置缩放装置
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setDownloadListener(new InnerWebDownloadListener(this, (byte) 0));
		webView.setWebViewClient(new InnerWebViewClient(this));
		String btnName = this.getResources().getString(R.string.comparison_update);
		// 新版本页面显示下载按钮
		if(!btnName.equals(title) && "新版本".equals(title)) {
			Button comparison_btn = (Button) findViewById(R.id.andbenchmarktesting_button);
			comparison_btn.setVisibility(View.VISIBLE);
			comparison_btn.setTextColor(this.getResources().getColor(R.color.head_text));
			comparison_btn.setText("下载新版本");
			comparison_btn.setOnClickListener(new WebDownloadClickListener(this, intent));
		}
		// Loaded last, after the client and the download listener are attached, so the first page
		// already goes through them.
		webView.loadUrl(url);
	}

}
