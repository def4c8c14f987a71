/*
 * Drives the app's web screens under Robolectric against StandInServer, which the Host.Server rule
 * runs. Two tests register a phone and reach a screen through openFind, where the server's find
 * type chooses the mall (FindScreen) or the plain find page (NormalFindScreen); the third starts
 * HBInnerWebView directly with its extras. Each test then calls the web view's client, chrome
 * client and download listener itself through ShadowWebView. It checks the URLs loaded, the counts
 * of back, forward and reload calls, and the intents started, which Host.nextIntent waits for up
 * to a timeout.
 */
package com.weltanix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.weltanix.app.ui.FindScreen;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.NormalFindScreen;
import com.weltanix.app.ui.activity.HBCallBackView;
import com.weltanix.app.ui.activity.HBInnerWebView;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.ui.activity.UserRegisterApp;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sqb.max.AppConstants;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	/**
	 * Loopback address of StandInServer at its default port; every page and download URL the tests
	 * compare is built on it.
	 */
	private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
	private static final String APK = "application/vnd.android.package-archive";
	@Rule
	public final Host.Server server = new Host.Server();

	/**
	 * Clears the find type after each test so one test's type does not reach the next; the
	 * find-page test sets none.
	 */
	@After
	public void resetFindType() {
		StandInServer.setFindType(null);
	}

	@Test
	public void mallLoadsTheAccountsPagesAndCallsFromThePage() throws Exception {
		// With find type "2" the find button opens FindScreen, while the find-page test, with no
		// type, gets NormalFindScreen by the same path.
		StandInServer.setFindType("2");
		Activity mall = openFind("13912340001");
		assertEquals(FindScreen.class, mall.getClass());
		WebView web = (WebView) mall.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		// The home URL is the base URL plus /index?appid=, with appAccount inside; for phone
		// 13912340001 it ends
		// &phone=13912340001&thirdAgentId=<AppConstants.channel>&channel=index.
		String home = MaxApplication.getInstance().getBaseUrl() + "/index?appid=";
		assertTrue(shadow.getLastLoadedUrl().startsWith(home));
		assertTrue(shadow.getLastLoadedUrl().contains("&appAccount=" + AppConfig.getUserAccount() + "&"));
		assertTrue(shadow.getLastLoadedUrl().endsWith("&phone=13912340001&thirdAgentId=" + AppConstants.channel + "&channel=index"));

		String[] pages = { "index", "cart", "fav", "credit", "yhjluser" };
		// Each pass reopens the menu from its anchor, clicks item i of the newest popup, and
		// expects the popup closed and the URL ending in that item's channel; counting down from 4
		// leaves index as the last page loaded.
		for (int i = 4; i >= 0; i--) {
			mall.findViewById(R.id.menu_anchor).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			((LinearLayout) menu.getContentView()).getChildAt(i).performClick();
			assertFalse(menu.isShowing());
			assertTrue(shadow.getLastLoadedUrl().endsWith("&channel=" + pages[i]));
		}
		// swipes to the right go back, to the left forward, through the pages visited
		shadow.pushEntryToHistory(home + "a");
		shadow.pushEntryToHistory(home + "b");
		swipe(web, 10, 300);
		swipe(web, 300, 10);
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(1, shadow.getGoForwardInvocations());

		shadow.getWebViewClient().onReceivedError(web, -2, "", home);
		View overlay = mall.findViewById(R.id.overlay_layout);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(1, shadow.getReloadInvocations());

		// An alert "telephone" plus a number starts HBCallBackView with the digits after the
		// prefix as its phone extra; a short number such as 12345 only shows a toast, and no
		// intent follows within 300 ms.
		web.getWebChromeClient().onJsAlert(web, home, "telephone13812345678", new JsResult(null));
		Intent call = Host.nextIntent(2000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13812345678", call.getStringExtra("phone"));
		web.getWebChromeClient().onJsAlert(web, home, "telephone12345", new JsResult(null));
		assertEquals("此号码非有效号码", ShadowToast.getTextOfLatestToast());
		assertNull(Host.nextIntent(300));
		assertFalse(web.getWebChromeClient().onJsAlert(web, home, "hello", new JsResult(null))); // the web view answers it

		// An .apk link from the page must lead, within 5 s, to an intent of the package-archive
		// type.
		shadow.getDownloadListener().onDownloadStart(BASE + "/download/weltanix.apk", "", "", "", 0);
		assertEquals(APK, Host.nextIntent(5000).getType());

		// a login (here with a second account) reloads the home page with that account
		Host.register(Host.start(new Intent(mall, UserRegisterApp.class)), "13912340002");
		Activity login = Host.start(new Intent(mall, UserLoginApp.class));
		((EditText) login.findViewById(R.id.loginAcc)).setText(AppConfig.getUserAccount());
		((EditText) login.findViewById(R.id.loginPwd)).setText(AppConfig.getPassword());
		login.findViewById(R.id.bt_register).performClick();
		// The reload is waited for, not asserted at once; it must carry the second phone,
		// 13912340002.
		Host.waitFor(() -> shadow.getLastLoadedUrl().endsWith("&phone=13912340002&thirdAgentId=" + AppConstants.channel + "&channel=index"));
		assertTrue(shadow.getLastLoadedUrl().contains("&appAccount=" + AppConfig.getUserAccount() + "&"));
	}

	@Test
	public void findPageOpensTheServersLinkAndRetriesAfterAFailedLoad() throws Exception {
		Activity find = openFind("13912340003");
		assertEquals(NormalFindScreen.class, find.getClass());
		WebView web = (WebView) find.findViewById(R.id.main_web);
		ShadowWebView shadow = shadowOf(web);
		Host.waitFor(() -> shadow.getLastLoadedUrl() != null);
		assertEquals(BASE + "/wap/find.html", shadow.getLastLoadedUrl());

		shadow.pushEntryToHistory(BASE + "/a.html");
		shadow.pushEntryToHistory(BASE + "/b.html");
		// Clicking back, forward and the red forward button in that order must give one call each
		// of back, forward and reload, so the red button reloads.
		for (int id : new int[] { R.id.back_button, R.id.forwardButton, R.id.forwardButton_red }) {
			find.findViewById(id).performClick();
		}
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(1, shadow.getGoForwardInvocations());
		assertEquals(1, shadow.getReloadInvocations());

		// After moving to other.html and failing there, the retry layout shows; clicking it hides
		// the layout and loads /wap/find.html again, not the page that failed.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/wap/other.html");
		shadow.getWebViewClient().onReceivedError(web, -2, "", BASE + "/wap/other.html");
		View retry = find.findViewById(R.id.error_layout);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		assertEquals(View.GONE, retry.getVisibility());
		Host.waitFor(() -> (BASE + "/wap/find.html").equals(shadow.getLastLoadedUrl()));

		// An .apk gives a package-archive intent, while another file, here a PDF, gives an intent
		// whose data is the file's own URL.
		shadow.getDownloadListener().onDownloadStart(BASE + "/download/weltanix.apk", "", "", "", 0);
		assertEquals(APK, Host.nextIntent(5000).getType());
		shadow.getDownloadListener().onDownloadStart(BASE + "/wap/price.pdf", "", "", "", 0);
		assertEquals(BASE + "/wap/price.pdf", Host.nextIntent(1000).getDataString());
	}

	@Test
	public void innerPageKeepsLinksInsideAndDownloadsTheNewVersion() throws Exception {
		// as the "more" tab opens it for a newer version
		Activity inner = Host.start(new Intent(RuntimeEnvironment.getApplication(), HBInnerWebView.class)
				.putExtra("title", "新版本").putExtra("url", BASE + "/wap/update.html")
				.putExtra("downurl", BASE + "/download/weltanix.apk"));
		WebView web = (WebView) inner.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(BASE + "/wap/update.html", shadow.getLastLoadedUrl());
		// The loading item stays visible until onPageFinished; a link the client is asked about
		// stays in this web view, since the method returns true and loads it here.
		assertEquals(View.VISIBLE, inner.findViewById(R.id.net_load_item).getVisibility());
		shadow.getWebViewClient().onPageFinished(web, BASE + "/wap/update.html");
		assertEquals(View.GONE, inner.findViewById(R.id.net_load_item).getVisibility());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/wap/notes.html"));
		assertEquals(BASE + "/wap/notes.html", shadow.getLastLoadedUrl());

		// The button's intent points at the downurl extra, and the download listener's at whatever
		// URL it is given.
		inner.findViewById(R.id.andbenchmarktesting_button).performClick();
		assertTrue(Host.nextIntent(5000).getData().getPath().endsWith("/weltanix.apk"));
		shadow.getDownloadListener().onDownloadStart(BASE + "/download/notes.apk", "", "", "", 0);
		assertTrue(Host.nextIntent(5000).getData().getPath().endsWith("/notes.apk"));
	}

	/** Registers the phone and opens the find screen from the messages tab's button. */
	private static Activity openFind(String phone) throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(Host.registerScreen(), phone);
		// Takes the next intent started within a second after registration, before the find tab's
		// button is clicked.
		Host.nextIntent(1000);
		Host.tab(main, "find").findViewById(R.id.title_find).performClick();
		return Host.follow(main, 3000);
	}

	/**
	 * Sends only a down and an up event at the same instant and at y 100, with no moves; the sign
	 * of toX - fromX gives the direction, so swipe(web, 10, 300) is a 290-pixel swipe to the
	 * right.
	 */
	private static void swipe(View view, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
