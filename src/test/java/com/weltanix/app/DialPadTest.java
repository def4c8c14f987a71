/*
 * Robolectric tests cover the dial tab: the keypad labels and typed number, T9 contact search, the
 * call key's refusals and service codes, the rotating banner and promotion text, and the member
 * centre. dialTab seeds the phone's contacts and calls, registers, launches the main screen and
 * returns its dial panel once the call list has loaded. The static helpers dial, call, word, text
 * and results press keys and read the panel, and CallLogTest reuses dialTab, call, dial and text.
 * dialTab has to run first in each test, because every other helper works on the panel it returns.
 */
package com.weltanix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.ui.ExceptionActivity;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.MaxVoipDialPanel;
import com.weltanix.app.ui.activity.HBCallBackView;
import com.weltanix.app.ui.activity.HBSaveMoneyActivity;
import com.weltanix.app.ui.activity.MaxContactDetail;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.util.SearchItem;
import com.weltanix.standin.DeviceProviders;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqb.max.AppConstants;
import sqb.max.project.im.MaxApplication;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialPadTest {

	@Rule
	public final Host.Server server = new Host.Server();

	/** Seeds the phone's contacts and calls, registers, starts the app again (its start loads them) and returns the dial tab. */
	static MaxVoipDialPanel dialTab(String phone) throws Exception {
		long now = System.currentTimeMillis();
		// The providers are installed before anything is seeded into them.
		DeviceProviders.install();
		DeviceProviders.addContact("张三", true, "13811112222");
		DeviceProviders.addContact("李四", false, "13933334444", "010-88886666");
		DeviceProviders.addContact("Wang Wu", false, "13755556666");
		// Types 2 and 3 are CallLog.Calls' outgoing and missed types. The 1200 s outgoing call
		// gives the 20 minutes the member centre test counts.
		DeviceProviders.addCall("13811112222", "张三", 2, now - 3600000, 1200);
		DeviceProviders.addCall("13600001234", null, 3, now - 7200000, 0);
		Host.register(Host.registerScreen(), phone);
		HBMainScreen main = (HBMainScreen) AppStart.launch();
		// The main screen hosts each tab as a local activity, and "call" is the dial panel.
		MaxVoipDialPanel panel = (MaxVoipDialPanel) main.getLocalActivityManager().getActivity("call");
		ListView calls = (ListView) panel.findViewById(R.id.contact_list);
		// The wait holds until the adapter exists and shows at least the two seeded calls.
		Host.waitFor(() -> calls.getAdapter() != null && calls.getAdapter().getCount() >= 2);
		return panel;
	}

	/**
	 * The array is indexed by digit, so KEYS[d] is the key that types d.
	 */
	private static final int[] KEYS = { R.id.dial_key0_normal, R.id.dial_key1_normal, R.id.dial_key2_normal,
			R.id.dial_key3_normal, R.id.dial_key4_normal, R.id.dial_key5_normal, R.id.dial_key6_normal,
			R.id.dial_key7_normal, R.id.dial_key8_normal, R.id.dial_key9_normal };

	/** Presses the keys for these digits, * and #, as a person would. */
	static void dial(Activity panel, String keys) {
		for (char c : keys.toCharArray()) {
			panel.findViewById(c == '*' ? R.id.dial_keystar_normal : c == '#' ? R.id.dial_keyhash_normal
					: KEYS[c - '0']).performClick();
		}
		// Idling after the key presses lets the T9 search and number display catch up before the
		// caller reads them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The word a key shows over its picture. */
	static String word(Activity panel, int key) {
		// The key's label is the second child, at index 1, of the key's parent layout.
		return ((TextView) ((ViewGroup) panel.findViewById(key).getParent()).getChildAt(1)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The names the T9 results list shows, best first. */
	static String results(Activity panel) {
		ListView list = (ListView) panel.findViewById(R.id.result_list);
		StringBuilder names = new StringBuilder();
		// A hidden results list yields "" without reading its adapter.
		for (int i = 0; list.isShown() && i < list.getAdapter().getCount(); i++) {
			names.append(i > 0 ? "," : "").append(((SearchItem) list.getAdapter().getItem(i)).displayName);
		}
		return names.toString();
	}

	@Test
	public void keypadBuildsTheNumberAndT9FindsContacts() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800002222");
		for (int d = 0; d < 10; d++) { // each key shows what it types or does
			assertEquals(String.valueOf(d), word(panel, KEYS[d]));
		}
		assertEquals("*#删除拨打省钱", word(panel, R.id.dial_keystar_normal) + word(panel, R.id.dial_keyhash_normal)
				+ word(panel, R.id.dial_key0_plus) + word(panel, R.id.dial_key7_photo) + word(panel, R.id.dial_key6_money));
		dial(panel, "138*#0");
		assertEquals("138*#0", text(panel, R.id.dialnum_text));
		panel.findViewById(R.id.dial_key0_plus).performClick();
		// A click on dial_key0_plus deletes the last character, and a long click clears the whole
		// number.
		assertEquals("138*#", text(panel, R.id.dialnum_text));
		panel.findViewById(R.id.dial_key0_plus).performLongClick();
		assertEquals("", text(panel, R.id.dialnum_text));

		// 9: names whose pinyin starts with W or Z first, then the number holding a 9
		dial(panel, "9");
		assertEquals("Wang Wu,张三,李四", results(panel));
		// 94264: the full pinyin Zhang
		dial(panel, "4264");
		assertEquals("张三", results(panel));
		ListView list = (ListView) panel.findViewById(R.id.result_list);
		// getView builds a detached row, and clicking its item layout still fires the row's click
		// listener.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
		Intent detail = Host.nextIntent(1000);
		assertEquals(MaxContactDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("13811112222", detail.getExtras().get("number"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.call_layout).performClick();
		Intent call = Host.nextIntent(1000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("张三", call.getStringExtra("name"));
	}

	/** Clears the number, types this one and presses the call key. */
	static void call(Activity panel, String number) {
		// The long press empties the number, so earlier digits never join the new one.
		panel.findViewById(R.id.dial_key0_plus).performLongClick();
		dial(panel, number);
		// dial_key7_photo acts as the call key here.
		panel.findViewById(R.id.dial_key7_photo).performClick();
	}

	@Test
	public void callKeyRefusesEmptyInvalidOrOfflineCallsAndRunsServiceCodes() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800004444");
		call(panel, "");
		assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());
		call(panel, "12345");
		assertEquals("输入号码不规范", ShadowToast.getTextOfLatestToast());
		call(panel, "*1004#");
		assertEquals(AppConstants.buildInfo, ShadowToast.getTextOfLatestToast());
		call(panel, "*1314520#"); // the requests' log is written out
		assertTrue(new File(Environment.getExternalStorageDirectory(), "sqb/SQB_HttpLog.log").length() > 0);
		call(panel, "*1111#");
		assertEquals(ExceptionActivity.class.getName(), Host.nextIntent(1000).getComponent().getClassName());

		// With no active network the call key shows a dialog, and no screen starts within 300 ms.
		shadowOf((ConnectivityManager) panel.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		call(panel, "13811112222");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(Host.nextIntent(300));
		MaxApplication.getInstance().logout(); // the session ends (the app's LogoutThread does this)
		call(panel, "13811112222");
		// Once logged out, the call key leads to the login screen instead of placing the call.
		assertEquals(UserLoginApp.class.getName(), Host.nextIntent(1000).getComponent().getClassName());
	}

	@Test
	public void bannerAdvancesByItselfAndPromotionScrolls() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800005555");
		ViewPager pager = (ViewPager) panel.findViewById(R.id.viewpager);
		// the server's two banner images, each repeated four times, with one dot per image
		Host.waitFor(() -> pager.getAdapter() != null && ((ViewGroup) panel.findViewById(R.id.dot_layout)).getChildCount() == 2);
		assertEquals(View.VISIBLE, panel.findViewById(R.id.banner).getVisibility());
		int page = pager.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Three seconds of looper time move the banner on by exactly one page.
		assertEquals(page + 1, pager.getCurrentItem());
		// 30 s later it has gone on past its eight pages
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(pager.getCurrentItem() > page + 8);

		// the promotion text takes the number's place and scrolls
		Host.waitFor(() -> {
			// Each check advances the clock by 500 ms, so the wait keeps time moving until the
			// promotion view appears.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return panel.findViewById(R.id.l_use).getVisibility() == View.VISIBLE;
		});
		assertEquals("充100元送50元", text(panel, R.id.scroll_text));
	}

	@Test
	public void memberCentreShowsWhatTheCallsCostAndWouldSave() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800006666");
		panel.findViewById(R.id.dial_key6_money).performClick();
		Activity centre = Host.follow(panel, 1000);
		assertEquals(HBSaveMoneyActivity.class, centre.getClass());
		// 20 minutes called from the phone: 6 yuan at 0.3 a minute, 85% of it saved with the app
		assertEquals("6", text(centre, R.id.easymone_text2));
		assertEquals("5", text(centre, R.id.easymone_text4));
	}
}
