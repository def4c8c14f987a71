package com.weltanix.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.MaxVoipDialPanel;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.standin.DeviceProviders;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sqb.max.calllog.AppConfig;
import sqb.max.calllog.CallRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call-back call and the call log of the dial tab (only the first test places calls: the app arms its ringing receiver once per process). */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		// the host plays any sound the app asks for (the call screen's voice prompt)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void callBackCallOffersRechargeWithoutMoneyAndIsRecordedWithIt() throws Exception {
		MaxVoipDialPanel panel = DialPadTest.dialTab("13800003333");
		DialPadTest.dial(panel, "13755556666");
		panel.findViewById(R.id.dial_key7_photo).performClick();
		Activity call = Host.follow(panel, 2000);
		assertEquals("Wang Wu", DialPadTest.text(call, R.id.voip_name));
		assertTrue(DialPadTest.text(call, R.id.voip_phone_info).startsWith("13755556666"));
		// a new account has no money: the server refuses (-2) and the app offers a recharge
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(2131493043).performClick();
		Intent recharge = Host.nextIntent(1000);
		assertEquals(HBFillListApp.class.getName(), recharge.getComponent().getClassName());
		assertTrue(recharge.getBooleanExtra("CHARGE_SELF", false));
		assertTrue(call.isFinishing());

		// with money the call is placed, recorded and shown first in the recent calls
		StandInServer.setBalance(AppConfig.getEmail(), "10.00");
		DialPadTest.dial(panel, "13755556666");
		panel.findViewById(R.id.dial_key7_photo).performClick();
		Activity placed = Host.follow(panel, 2000);
		Host.waitFor(() -> "拨号成功".equals(DialPadTest.text(placed, R.id.voip_hint)));
		panel.findViewById(R.id.call_button).performClick();
		ListView recent = (ListView) panel.findViewById(R.id.contact_list);
		Host.waitFor(() -> recent.getAdapter().getCount() > 0);
		assertEquals("13755556666", ((sqb.max.calllog.CallRecord) recent.getAdapter().getItem(0)).getPhone());

		// while the call-back rings, the floating window shows who is called; idle takes it away
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		Host.waitFor(() -> true);
		TextView shown = floating();
		assertEquals("Wang Wu", shown.getText().toString());
		placed.findViewById(R.id.voip_hangup).performClick();
		assertTrue(placed.isFinishing());
	}

	private static TextView floating() {
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((android.view.WindowManager)
				RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (android.view.View v : wm.getViews()) {
			if (v.findViewById(2131492906) != null) {
				return (TextView) v.findViewById(2131492906);
			}
		}
		return null;
	}

	/** The numbers the call list shows, one row per number. */
	static String numbers(ListView list) {
		StringBuilder numbers = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			numbers.append(i > 0 ? "," : "").append(((CallRecord) list.getAdapter().getItem(i)).getPhone());
		}
		return numbers.toString();
	}

	/** The row the list shows for this number (laid out, as on screen). */
	static View row(Activity panel, ListView list, String number) {
		View root = panel.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return ((View) list.findViewWithTag(number).getParent().getParent()).findViewById(R.id.itemLayout);
	}

	static int calls(String number) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
				"number=?", new String[] { number }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void callLogTabsAndEditModeSelectAndDeleteFromBothStores() throws Exception {
		MaxVoipDialPanel panel = DialPadTest.dialTab("13800007777");
		ListView list = (ListView) panel.findViewById(R.id.contact_list);
		// all calls: the phone's call log and the app's own, newest first
		assertTrue(numbers(list).startsWith("13811112222,13600001234"));
		panel.findViewById(R.id.call_button).performClick();
		assertFalse(numbers(list).contains("13600001234"));
		panel.findViewById(R.id.dial_contact_normal).performClick();

		row(panel, list, "13600001234").performLongClick();
		DialPadTest.dial(panel, "");
		assertEquals(View.VISIBLE, panel.findViewById(R.id.call_edit).getVisibility());
		assertEquals("已选中 1 项", DialPadTest.text(panel, R.id.textCount));
		panel.findViewById(R.id.button_clear).performClick();
		assertEquals("已选中 " + list.getAdapter().getCount() + " 项", DialPadTest.text(panel, R.id.textCount));
		panel.findViewById(R.id.button_clear).performClick();
		assertEquals("已选中 0 项", DialPadTest.text(panel, R.id.textCount));
		panel.findViewById(R.id.keypadlayout).performClick();
		assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());

		row(panel, list, "13600001234").performClick();
		panel.findViewById(R.id.keypadlayout).performClick();
		assertEquals("已成功删除所选通话记录", ShadowToast.getTextOfLatestToast());
		assertFalse(numbers(list).contains("13600001234"));
		assertEquals(0, calls("13600001234"));
		assertEquals(1, calls("13811112222"));

		// BACK leaves edit mode
		HBMainScreen main = (HBMainScreen) panel.getParent();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		DialPadTest.dial(panel, "");
		assertEquals(View.GONE, panel.findViewById(R.id.call_edit).getVisibility());
		assertEquals(View.VISIBLE, main.bottomBar.getVisibility());
	}

	@Test
	public void unknownNumberIsAddedToContactsThroughTheSystemInsertScreen() throws Exception {
		MaxVoipDialPanel panel = DialPadTest.dialTab("13800008888");
		DialPadTest.dial(panel, "13600001234");
		panel.findViewById(R.id.special_add).performClick();
		Intent insert = shadowOf(panel.getParent()).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("13600001234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// the contacts app saves the contact and answers OK: the call log takes the name
		DeviceProviders.addContact("赵六", false, "13600001234");
		shadowOf(panel).receiveResult(insert, Activity.RESULT_OK, null);
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { "name" }, "number=?", new String[] { "13600001234" }, null);
		assertTrue(c.moveToFirst());
		assertEquals("赵六", c.getString(0));
		c.close();
		DialPadTest.dial(panel, "9");
		assertTrue(DialPadTest.results(panel).contains("赵六"));
	}
}
