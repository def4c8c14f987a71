package com.weltanix.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.contacts.ContactManager;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.MaxVoipDialPanel;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.standin.DeviceProviders;
import com.weltanix.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import sqb.max.calllog.AppConfig;
import sqb.max.calllog.CallRecord;
import sqb.max.data.config.CallRecordStore;
import sqb.max.project.im.MaxApplication;

import java.time.Duration;
import java.util.List;

import static com.weltanix.app.DialPadTest.call;
import static com.weltanix.app.DialPadTest.dial;
import static com.weltanix.app.DialPadTest.dialTab;
import static com.weltanix.app.DialPadTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call-back call and the call log (only the first test places calls: the app arms its ringing receiver once a process). */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

	@Rule
	public final Host.Server server = new Host.Server();

	@Before
	public void playSounds() {
		// the host plays any sound the app asks for (the call screen's voice prompt)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void callBackOffersRechargeWithoutMoneyAndIsPlacedAndRecordedWithIt() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800003333");
		call(panel, "13755556666");
		Activity call = Host.follow(panel, 2000);
		assertEquals("Wang Wu", text(call, R.id.voip_name));
		// a new account has no money: the server refuses (-2) and the app offers a recharge
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(2131493043).performClick();
		Intent recharge = Host.nextIntent(1000);
		assertEquals(HBFillListApp.class.getName(), recharge.getComponent().getClassName());
		assertTrue(recharge.getBooleanExtra("CHARGE_SELF", false) && call.isFinishing());

		StandInServer.setBalance(AppConfig.getUserAccount(), "10.00");
		Host.start(new Intent(panel, SettingCenterApp.class)).findViewById(R.id.rl_answer_switch).performClick();
		call(panel, "13755556666");
		Activity placed = Host.follow(panel, 2000);
		Host.waitFor(() -> "拨号成功".equals(text(placed, R.id.voip_hint)));
		String voice = text(placed, R.id.voip_voice_prompt);
		placed.findViewById(R.id.voip_voice_prompt).performClick();
		assertNotEquals(voice, text(placed, R.id.voip_voice_prompt));
		panel.findViewById(R.id.call_button).performClick();
		ListView recent = (ListView) panel.findViewById(R.id.contact_list);
		Host.waitFor(() -> recent.getAdapter().getCount() > 0);
		assertEquals("13755556666", ((CallRecord) recent.getAdapter().getItem(0)).getPhone());

		// while the call-back rings, a floating window shows who is called
		ringing(TelephonyManager.EXTRA_STATE_RINGING);
		TextView shown = overlay();
		assertEquals("Wang Wu", shown.getText().toString());
		// auto-answer is on: a second later the app presses the headset key to take the call
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(placed.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())));
		ringing(TelephonyManager.EXTRA_STATE_IDLE);
		assertFalse(shown.isAttachedToWindow());
		placed.findViewById(R.id.voip_hangup).performClick();
		assertTrue(placed.isFinishing());

		// with auto-answer off the window shows for the call-back that armed it only, not for a later call
		Host.start(new Intent(panel, SettingCenterApp.class)).findViewById(R.id.rl_answer_switch).performClick();
		call(panel, "13755556666");
		Host.follow(panel, 2000);
		ringing(TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals("Wang Wu", overlay().getText().toString());
		ringing(TelephonyManager.EXTRA_STATE_IDLE);
		ringing(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(overlay());
	}

	/** The name the call-back's floating window shows, or null when none shows. */
	static TextView overlay() {
		TextView shown = null;
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(
				Context.WINDOW_SERVICE))).getViews()) {
			shown = window.findViewById(2131492906) != null ? (TextView) window.findViewById(2131492906) : shown;
		}
		return shown;
	}

	static void ringing(String state) throws Exception {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		Host.waitFor(() -> true);
	}

	/** The numbers the call list shows, one row each. */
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

	/** The phone's call log rows for a number: their names. */
	static String callNames(String number) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { "name" }, "number=?", new String[] { number }, null);
		StringBuilder names = new StringBuilder();
		while (c.moveToNext()) {
			names.append(c.getString(0)).append(";");
		}
		c.close();
		return names.toString();
	}

	@Test
	public void tabsAndEditModeSelectAndDeleteFromBothStores() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800007777");
		ListView list = (ListView) panel.findViewById(R.id.contact_list);
		// all calls: the phone's and the app's, newest first; recent calls: the app's own only
		assertTrue(numbers(list).startsWith("13811112222,13600001234"));
		// a reload fills a new list and hands it over: the list shown is not changed under it
		List<?> shown = ContactManager.getInstance(panel).getContactList();
		int count = shown.size();
		DeviceProviders.addCall("13500001111", null, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 10);
		ContactManager.getInstance(panel).refresh();
		Host.waitFor(() -> numbers(list).startsWith("13500001111,13811112222"));
		assertEquals(count, shown.size());
		panel.findViewById(R.id.call_button).performClick();
		assertFalse(numbers(list).contains("13600001234"));
		panel.findViewById(R.id.dial_contact_normal).performClick();

		row(panel, list, "13600001234").performLongClick();
		dial(panel, "");
		assertEquals(View.VISIBLE, panel.findViewById(R.id.call_edit).getVisibility());
		assertEquals("已选中 1 项", text(panel, R.id.textCount));
		panel.findViewById(R.id.button_clear).performClick();
		assertEquals("已选中 " + list.getAdapter().getCount() + " 项", text(panel, R.id.textCount));
		panel.findViewById(R.id.button_clear).performClick();
		row(panel, list, "13600001234").performClick();
		panel.findViewById(R.id.keypadlayout).performClick();
		assertEquals("已成功删除所选通话记录", ShadowToast.getTextOfLatestToast());
		assertFalse(numbers(list).contains("13600001234"));
		assertEquals("", callNames("13600001234"));
		assertEquals("张三;", callNames("13811112222"));

		HBMainScreen main = MaxApplication.getInstance().getMainScreen();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dial(panel, "");
		assertEquals(View.GONE, panel.findViewById(R.id.call_edit).getVisibility());
		assertEquals(View.VISIBLE, main.bottomBar.getVisibility());

		// a row that showed a number's note, reused for a multi-party call, shows no note
		CallRecordStore.addSentRecord("13811112222,13755556666", "");
		Host.waitFor(() -> ((CallRecord) list.getAdapter().getItem(0)).getPhone().contains(","));
		MaxApplication.getInstance().putNumberLocation(((CallRecord) list.getAdapter().getItem(1)).getPhone(), "北京");
		View reused = list.getAdapter().getView(1, null, list);
		assertEquals("北京", ((TextView) reused.findViewById(R.id.textviewDetail)).getText().toString());
		list.getAdapter().getView(0, reused, list);
		assertEquals("", ((TextView) reused.findViewById(R.id.textviewDetail)).getText().toString());
	}

	@Test
	public void unknownNumberIsAddedToContactsThroughTheSystemInsertScreen() throws Exception {
		MaxVoipDialPanel panel = dialTab("13800008888");
		dial(panel, "13600001234");
		panel.findViewById(R.id.special_add).performClick();
		Intent insert = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("13600001234", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		// the contacts app saves the contact and answers OK: the call log takes the name, T9 finds it
		DeviceProviders.addContact("赵六", false, "13600001234");
		shadowOf(panel).receiveResult(insert, Activity.RESULT_OK, null);
		assertEquals("赵六;", callNames("13600001234"));
		dial(panel, "9");
		assertTrue(DialPadTest.results(panel).contains("赵六"));
	}
}
