package com.weltanix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.HBCallBackView;
import com.weltanix.app.ui.activity.MaxContactDetail;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.standin.DeviceProviders;

import sqb.max.calllog.CallRecord;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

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
	public void contactsTabListsFavouritesSearchesJumpsAddsAndReloads() throws Exception {
		Activity contacts = Host.tab(contactsTab("13812340001"), "contact");
		ListView all = (ListView) contacts.findViewById(R.id.allContactsListView);
		assertEquals("Alice,Bob,李四,张三", names(all));

		contacts.findViewById(R.id.frequentTabButton).performClick();
		ListView favourites = (ListView) contacts.findViewById(R.id.recentContactsListView);
		assertTrue(favourites.isShown());
		assertEquals("张三", names(favourites));
		contacts.findViewById(R.id.allTabButton).performClick();

		contacts.findViewById(R.id.contacts_searchBox).performClick();
		EditText search = (EditText) contacts.findViewById(R.id.searchEditText);
		search.setText("zs");
		idle();
		assertEquals("张三", names(all));
		search.setText("137");
		idle();
		assertEquals("Alice", names(all));
		search.setText("");
		idle();
		assertEquals(4, all.getAdapter().getCount());

		View letters = contacts.findViewById(R.id.MyLetterListView);
		float y = letters.getHeight() * 12.5f / 27; // "L" is the 13th of "#", A-Z
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(2, all.getSelectedItemPosition());
		TextView letter = letterOverlay();
		assertEquals("L", letter.getText().toString());
		assertTrue(letter.getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, letter.getVisibility());

		contacts.findViewById(R.id.clearSearchButton).performClick();
		Intent insert = Host.nextIntent(2000);
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());

		DeviceProviders.addContact("Carol", false, "13600136005");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Host.waitFor(() -> all.getAdapter().getCount() == 5);
		assertEquals("Alice,Bob,Carol,李四,张三", names(all));
	}

	@Test
	public void contactDetailShowsNumbersAndHistoryCallsFavouritesEditsDeletesAndInvites() throws Exception {
		long now = System.currentTimeMillis();
		DeviceProviders.addCall("13912345678", "李四", CallLog.Calls.MISSED_TYPE, now - 3600000, 0);
		DeviceProviders.addCall("13912345678", "李四", CallLog.Calls.OUTGOING_TYPE, now - 7200000, 65);
		HBMainScreen main = contactsTab("13812340002");
		Activity contacts = Host.tab(main, "contact");
		ListView all = (ListView) contacts.findViewById(R.id.allContactsListView);
		row(all, "李四").findViewById(R.id.searchItemLayout).performClick();
		MaxContactDetail detail = (MaxContactDetail) Host.follow(contacts, 2000);

		assertEquals("李四", text(detail, R.id.contact_detail_name));
		LinearLayout numbers = (LinearLayout) detail.findViewById(R.id.contact_detail_number_list);
		assertEquals(2, numbers.getChildCount());
		assertEquals("13912345678", text(numbers.getChildAt(0), R.id.phone_tv));
		Host.waitFor(() -> numbers.getChildAt(0).findViewById(R.id.address_tv).isShown());
		assertEquals("广东 深圳", text(numbers.getChildAt(0), R.id.address_tv));

		detail.findViewById(R.id.contact_detail_send_button).performClick();
		LinearLayout history = (LinearLayout) detail.findViewById(R.id.contact_detail_history);
		assertTrue(history.isShown());
		assertEquals(2, history.getChildCount());

		numbers.getChildAt(0).findViewById(R.id.call_layout).performClick();
		Intent call = Host.nextIntent(2000);
		assertEquals(HBCallBackView.class.getName(), call.getComponent().getClassName());
		assertEquals("13912345678", call.getStringExtra("phone"));

		detail.findViewById(R.id.contact_detail_header).performClick();
		assertEquals("已添加至常用联系人！", ShadowToast.getTextOfLatestToast());
		idle();
		contacts.findViewById(R.id.frequentTabButton).performClick();
		assertEquals("张三,李四", names((ListView) contacts.findViewById(R.id.recentContactsListView)));
		detail.findViewById(R.id.contact_detail_header).performClick();
		assertEquals("已从常用联系人中删除！", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("张三", names((ListView) contacts.findViewById(R.id.recentContactsListView)));

		detail.findViewById(R.id.ctlist_message_item_backall_btn).performClick();
		assertEquals(Intent.ACTION_EDIT, Host.nextIntent(2000).getAction());

		ListView dialList = (ListView) main.getLocalActivityManager().getActivity("call").findViewById(R.id.contact_list);
		assertTrue(phones(dialList).contains("13912345678"));
		detail.findViewById(R.id.ctlist_message_item_deleall_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
		idle();
		assertEquals(0, history.getChildCount());
		Cursor calls = detail.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=?",
				new String[] { "13912345678" }, null);
		assertEquals(0, calls.getCount());
		calls.close();
		Host.waitFor(() -> !phones(dialList).contains("13912345678")); // the dial tab updates

		detail.findViewById(R.id.ctlist_message_item_dele_btn).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(1);
		Intent sms = Host.nextIntent(5000);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:02087654321", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);
	}

	/** Launches (and registers), seeds the phone's contacts, opens the contacts tab and waits for its list. */
	static HBMainScreen contactsTab(String phone) throws Exception {
		Activity first = AppStart.launch(); // a fresh install registers; HBMain also copies the shipped number data
		HBMainScreen main = (HBMainScreen) (first instanceof HBMainScreen ? first : Host.register(first, phone));
		seed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the main screen reloads the contacts
		Activity contacts = Host.tab(main, "contact");
		ListView all = (ListView) contacts.findViewById(R.id.allContactsListView);
		Host.waitFor(() -> all.getAdapter().getCount() == 4);
		layout(contacts);
		return main;
	}

	/** The phone's contacts: Chinese and Latin names, one with two numbers, one without a number. */
	static void seed() {
		DeviceProviders.addContact("张三", true, "13800138001");
		DeviceProviders.addContact("李四", false, "13912345678", "02087654321");
		DeviceProviders.addContact("Alice", false, "13700137003");
		DeviceProviders.addContact("Bob", false, "158 0015 8004");
		DeviceProviders.addContact("王五", false);
	}

	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.append(i > 0 ? "," : "").append(((ContactInfo) list.getAdapter().getItem(i)).displayName);
		}
		return names.toString();
	}

	static String phones(ListView callList) {
		StringBuilder phones = new StringBuilder();
		for (int i = 0; i < callList.getAdapter().getCount(); i++) {
			phones.append(((CallRecord) callList.getAdapter().getItem(i)).getPhone()).append(',');
		}
		return phones.toString();
	}

	/** The row the list shows for this name (laid out, as on screen). */
	static View row(ListView list, String name) {
		layout((Activity) list.getContext());
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i), R.id.contactName))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Lays the screen out as on a 480x800 display. */
	static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	private static TextView letterOverlay() {
		List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		for (View view : windows) {
			if (view instanceof TextView && !(view.getParent() instanceof View)) {
				return (TextView) view;
			}
		}
		throw new AssertionError("no letter overlay");
	}

	static String text(Object from, int id) {
		View view = from instanceof Activity ? ((Activity) from).findViewById(id)
				: from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

}
