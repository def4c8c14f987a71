package com.weltanix.app;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTabTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Registers a phone and opens the "more" tab of the main screen, as a person would tap it. */
	static Activity moreTab(String phone) throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(AppStart.launch(), phone);
		View tab = main.bottomBar.findViewWithTag("more");
		long now = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		Activity more = main.getLocalActivityManager().getActivity("more");
		Host.nextIntent(3000);
		return more;
	}

	@Test
	public void explore() throws Exception {
		Activity more = moreTab("13700001111");
		AppStart.show(more);
		System.out.println("dialog after load: " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		for (String id : new String[] { "avatar_view", "avatar_button", "nickname_text", "pol_user_infohead", "changeavatar_layout" }) {
			View v = more.findViewById(more.getResources().getIdentifier(id, "id", "com.weltanix.app"));
			v.performClick();
			android.content.Intent i = Host.nextIntent(1500);
			System.out.println("click " + id + " -> " + i + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
					+ " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		}
		android.view.ViewGroup acc = (android.view.ViewGroup) more.findViewById(R.id.account_menu);
		acc.getChildAt(0).performClick();
		System.out.println("account -> " + Host.nextIntent(1500));
		android.view.ViewGroup set = (android.view.ViewGroup) more.findViewById(R.id.settings_menu);
		set.getChildAt(0).performClick();
		System.out.println("settings -> " + Host.nextIntent(1500));
	}

	static void dump(View v, String indent) {
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-";
		System.out.println(indent + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility()
				+ (v instanceof TextView ? " text=" + ((TextView) v).getText() : ""));
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ");
			}
		}
	}
}
