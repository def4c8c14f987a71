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
import com.weltanix.app.ui.activity.HBCallBackView;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.ui.activity.UserRegisterApp;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import sqb.max.AppConstants;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void mallLoadsTheAccountsPagesAndCallsFromThePage() throws Exception {
		StandInServer.setFindType("2");
		FindScreen mall = (FindScreen) openFind(Host.register(AppStart.launch(), "13912340001"));
		WebView web = (WebView) mall.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		String home = MaxApplication.getInstance().getBaseUrl() + "/index?appid=";
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(home));
		assertTrue(shadow.getLastLoadedUrl().contains("&appAccount=" + AppConfig.getEmail() + "&"));
		assertTrue(shadow.getLastLoadedUrl().endsWith("&phone=13912340001&thirdAgentId=" + AppConstants.channel + "&channel=index"));

		// the menu: each item loads its page
		String[] pages = { "cart", "fav", "credit", "yhjluser", "index" };
		for (int i = 0; i < pages.length; i++) {
			mall.findViewById(R.id.menu_anchor).performClick();
			PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(menu.isShowing());
			((LinearLayout) menu.getContentView()).getChildAt(i + 1 < pages.length ? i + 1 : 0).performClick();
			assertFalse(menu.isShowing());
			assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith("&channel=" + pages[i]));
		}
		// a swipe to the right goes back, one to the left forward (the pages a person visited)
		shadow.pushEntryToHistory(home + "a");
		shadow.pushEntryToHistory(home + "b");
		swipe(web, 10, 300);
		assertEquals(1, shadow.getGoBackInvocations());
		swipe(web, 300, 10);
		assertEquals(1, shadow.getGoForwardInvocations());

		// the page's alert "telephone<number>" places the call-back call
		web.getWebChromeClient().onJsAlert(web, home, "telephone13812345678", new JsResult(null));
		Intent call = Host.nextIntent(2000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13812345678", call.getStringExtra("phone"));

		// an .apk is downloaded (from the stand-in) and offered for installing
		shadow.getDownloadListener().onDownloadStart(BASE + "/download/weltanix.apk", "", "", "", 0);
		Intent install = Host.nextIntent(5000);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).exists());

		// after a login (here with a second account) the page reloads with that account
		Host.register(Host.start(new Intent(mall, UserRegisterApp.class)), "13912340002");
		Activity login = Host.start(new Intent(mall, UserLoginApp.class));
		((EditText) login.findViewById(R.id.loginAcc)).setText(AppConfig.getEmail());
		((EditText) login.findViewById(R.id.loginPwd)).setText(AppConfig.getAvatar());
		login.findViewById(R.id.bt_register).performClick();
		Host.nextIntent(3000);
		System.out.println("toast=" + ShadowToast.getTextOfLatestToast()+" acc="+AppConfig.getEmail());
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("&appAccount=" + AppConfig.getEmail() + "&"));
		assertTrue(shadow.getLastLoadedUrl().endsWith("&phone=13912340002&thirdAgentId=" + AppConstants.channel + "&channel=index"));
	}

	/** Opens the find screen from the messages tab, as its button does; returns the screen. */
	static Activity openFind(Activity main) throws Exception {
		Host.nextIntent(1000);
		Host.tab((HBMainScreen) main, "find").findViewById(R.id.title_find).performClick();
		return Host.follow(main, 3000);
	}

	static void swipe(View view, int fromX, int toX) {
		touch(view, MotionEvent.ACTION_DOWN, fromX);
		touch(view, MotionEvent.ACTION_UP, toX);
	}

	static void touch(View view, int action, int x) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100, 0));
	}
}
