/*
 * Robolectric tests drive the app's contacts features as a person would, from the screen. They
 * cover the contacts tab's lists, search and letter index, its default picture download, the
 * contact detail screen and the contacts backup and restore screen. Each test starts with
 * mainScreen, which seeds the phone's contacts through DeviceProviders, launches or registers and
 * waits for the contacts tab to load them. The tests then click views and read what is shown
 * through the static helpers names, row, text, layout and idle. Row lookups and letter touches
 * depend on a prior layout, because list children and view heights exist only after measure and
 * layout.
 */
package com.weltanix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.contacts.HeadImageLoader;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.ContactsBackUpApp;
import com.weltanix.app.ui.activity.HBCallBackView;
import com.weltanix.app.ui.activity.MaxContactDetail;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.standin.DeviceProviders;
import com.weltanix.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sqb.max.calllog.AppConfig;
import sqb.max.calllog.CallRecord;
import sqb.max.project.im.MaxApplication;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * Host.Server runs as a JUnit rule around every test in this class, so it is set up before
	 * each test and torn down after it.
	 */
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void contactsTab() throws Exception {
		Activity contacts = Host.tab(mainScreen("13812340001"), "contact");
		ListView all = (ListView) contacts.findViewById(R.id.allContactsListView);
		// 王五 is seeded without a number and is not listed, which leaves four rows in letter order,
		// Chinese names by their pinyin initial (Li, Zhang) after A and B.
		assertEquals("Alice,Bob,李四,张三", names(all));

		contacts.findViewById(R.id.frequentTabButton).performClick();
		// Only 张三 was seeded as starred, so he alone fills the favourites list.
		assertEquals("张三", names((ListView) contacts.findViewById(R.id.recentContactsListView)));
		contacts.findViewById(R.id.allTabButton).performClick();

		contacts.findViewById(R.id.contacts_searchBox).performClick();
		EditText search = (EditText) contacts.findViewById(R.id.searchEditText);
		// "zs" matches the pinyin initials of 张三, "137" matches the start of Alice's number
		// 13700137003, and an empty query restores all four rows.
		assertEquals("张三", names(all, search, "zs"));
		assertEquals("Alice", names(all, search, "137"));
		assertEquals("Alice,Bob,李四,张三", names(all, search, ""));

		View letters = contacts.findViewById(R.id.MyLetterListView);
		touchLetter(letters, 12); // "L", the 13th of "#", A-Z
		// Position 2 is 李四, the first L row after Alice (0) and Bob (1).
		assertEquals(2, all.getSelectedItemPosition());
		TextView letter = letterOverlay();
		assertTrue(letter.isShown() && "L".equals(letter.getText().toString()));
		// One second of looper time later the letter overlay hides itself again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, letter.getVisibility());

		contacts.findViewById(R.id.clearSearchButton).performClick();
		Intent insert = Host.nextIntent(2000);
		// Action and data are joined into one string, so one assert checks both.
		assertEquals(Intent.ACTION_INSERT + " " + ContactsContract.Contacts.CONTENT_URI, insert.getAction() + " " + insert.getData());

		// the only favourite is unstarred in the phone's contacts app; within "L" the order is the whole pinyin's
		ContentValues unstarred = new ContentValues();
		// Null selection arguments make the update apply to every contact, which unstars 张三, the
		// only starred one.
		unstarred.put(ContactsContract.Contacts.STARRED, 0);
		contacts.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, unstarred, null, null);
		DeviceProviders.addContact("Carol", false, "13600136005");
		DeviceProviders.addContact("Lucy Brown", false, "13600136006");
		DeviceProviders.addContact("刘洋", false, "13600136007");
		// Ten seconds of looper time let the app's pending contact reload run, and the wait then
		// expects the seeded four plus the three new rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		Host.waitFor(() -> all.getAdapter().getCount() == 7);
		// Within L the full pinyin decides the order: lisi, liuyang, lucy brown.
		assertEquals("Alice,Bob,Carol,李四,刘洋,Lucy Brown,张三", names(all));
		assertTrue(all.isShown() && letters.isShown());
		touchLetter(letters, 12); // "L" again, on the reloaded list
		// Carol now sits before the L rows, so the first L row, 李四, moves from 2 to 3.
		assertEquals(3, all.getSelectedItemPosition());
		assertEquals("Lucy Brown", names(all, search, "lucy brown"));
		touchLetter(letters, 12); // on the found list, then on the whole list again
		// The search left one row, so L selects position 0. Clearing the query brings back the
		// whole list, and L goes back to 3.
		assertEquals(0, all.getSelectedItemPosition());
		names(all, search, "");
		touchLetter(letters, 12);
		assertEquals(3, all.getSelectedItemPosition());

		// a favourite whose number was left empty is listed without one and found by its name in both lists
		DeviceProviders.addContact("Dave", true, "");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Dave brings the count to eight because he is kept in the list even though his number is
		// empty.
		Host.waitFor(() -> all.getAdapter().getCount() == 8);
		assertEquals("Dave", names(all, search, "dav"));
		// Layout is repeated after each list change, because touchLetter places its touch from the
		// letter bar's height and row lookups need laid-out children.
		layout(all.getRootView());
		contacts.findViewById(R.id.frequentTabButton).performClick();
		ListView frequent = (ListView) contacts.findViewById(R.id.recentContactsListView);
		assertEquals("Dave", names(frequent, search, "dav"));
		layout(frequent.getRootView());
		assertEquals("", names(frequent, search, "x"));
		touchLetter(letters, 4); // "D", on a search that found nothing
		// A search that found nothing leaves nothing to select, so the list reports
		// INVALID_POSITION.
		assertEquals(ListView.INVALID_POSITION, frequent.getSelectedItemPosition());

		// logged out on a device without a mobile network, a network change reaches the tab
		MaxApplication.getInstance().logout();
		ConnectivityManager network = (ConnectivityManager) contacts.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting a null NetworkInfo for TYPE_MOBILE removes the mobile network from the shadow
		// manager. The broadcast then carries a connected ethernet network under the "networkInfo"
		// extra.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		contacts.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkInfo",
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)));
		// No assertion follows, so the step checks only that handling the broadcast, run here by
		// idle, finishes without an exception.
		idle();

		// the rows' default picture: a failed download records no file, a good one is kept as it is
		SharedPreferences pictures = contacts.getSharedPreferences("shared_contact_head_image_config", 0);
		ReflectionHelpers.setStaticField(HeadImageLoader.class, "instance", null); // one loader a process, as on a phone
		HeadImageLoader loader = HeadImageLoader.getInstance(contacts);
		String url = AppConfig.serverUrl + "/img/contact-head.png";
		waitForDownloads(); // the app's own, from its start
		// This is the path the app's own start-up download recorded, which may be null if none was
		// kept.
		String before = pictures.getString("contact_head_image_filepath", null);
		StandInServer.setDown(true);
		loader.download(url, "contactHeadImg");
		waitForDownloads();
		// With the server down, the download fails and the stored path is left as it was.
		assertEquals(before, pictures.getString("contact_head_image_filepath", null));
		StandInServer.setDown(false);
		loader.download(url, "contactHeadImg");
		waitForDownloads();
		File picture = new File(pictures.getString("contact_head_image_filepath", null));
		// A good download is saved under the URL's last path segment, and the file has content.
		assertTrue(picture.getName().equals("contact-head.png") && picture.length() > 0);
		StandInServer.setDown(true);
		loader.download(url, "contactHeadImg");
		waitForDownloads();
		StandInServer.setDown(false);
		// A failed download after a good one leaves the file that was already kept, still
		// non-empty.
		assertTrue(picture.length() > 0);
	}

	/** Waits for the pictures the app is downloading. */
	private static void waitForDownloads() throws InterruptedException {
		// getAllStackTraces gives a snapshot of the threads alive now, so a download started after
		// this loop is not waited for. Joining a thread that has already finished returns at once.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("ImageDownloadThread")) {
				thread.join();
			}
		}
	}

	private static void touchLetter(View letters, int index) {
		// The bar is split into 27 equal bands, "#" then A to Z, and y is the centre of the chosen
		// band. With a height of 540, index 12 gives 540 × 12.5 / 27 = 250.
		float y = letters.getHeight() * (index + 0.5f) / 27;
		// A down followed by an up at the same point makes a complete tap, so the bar both selects
		// and releases.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void contactDetail() throws Exception {
		long now = System.currentTimeMillis();
		// Two calls go to 李四's mobile and one to his landline. The call from 13612345678 belongs
		// to no contact and serves later as the stranger.
		DeviceProviders.addCall("13912345678", "李四", CallLog.Calls.MISSED_TYPE, now - 3600000, 0);
		DeviceProviders.addCall("13912345678", "李四", CallLog.Calls.OUTGOING_TYPE, now - 7200000, 3665);
		DeviceProviders.addCall("13612345678", null, CallLog.Calls.INCOMING_TYPE, now - 600000, 30);
		DeviceProviders.addCall("02087654321", "李四", CallLog.Calls.INCOMING_TYPE, now - 9000000, 20);
		HBMainScreen main = mainScreen("13812340002");
		Activity contacts = Host.tab(main, "contact");
		row((ListView) contacts.findViewById(R.id.allContactsListView), "李四").findViewById(R.id.searchItemLayout).performClick();
		MaxContactDetail detail = (MaxContactDetail) Host.follow(contacts, 2000);

		assertEquals("李四", text(detail, R.id.contact_detail_name));
		LinearLayout numbers = (LinearLayout) detail.findViewById(R.id.contact_detail_number_list);
		// 李四 has two numbers, and his mobile comes first.
		assertEquals(2 + " 13912345678", numbers.getChildCount() + " " + text(numbers.getChildAt(0), R.id.phone_tv));
		// The number's region appears only once its lookup finishes, so the test waits until it is
		// shown.
		Host.waitFor(() -> numbers.getChildAt(0).findViewById(R.id.address_tv).isShown());
		assertEquals("广东 深圳", text(numbers.getChildAt(0), R.id.address_tv));
		detail.findViewById(R.id.contact_detail_send_button).performClick();
		LinearLayout history = (LinearLayout) detail.findViewById(R.id.contact_detail_history);
		// The history holds the three calls to 李四's two numbers and not the stranger's. Newest
		// first, they are missed (1 h ago), outgoing (2 h ago) and landline (2.5 h ago).
		assertTrue(history.isShown() && history.getChildCount() == 3);
		// The outgoing call lasted 3665 s, which is 61 × 60 + 5, hence 61 minutes and 5 seconds.
		assertEquals("61分5秒", text(history.getChildAt(1), R.id.contact_call_history_duration));

		numbers.getChildAt(0).findViewById(R.id.call_layout).performClick();
		Intent call = Host.nextIntent(2000);
		assertEquals(HBCallBackView.class.getName() + ":13912345678", call.getComponent().getClassName() + ":" + call.getStringExtra("phone"));

		// The header toggles the favourite. The first click adds him, and after idle the
		// favourites list shows 张三,李四.
		detail.findViewById(R.id.contact_detail_header).performClick();
		assertEquals("已添加至常用联系人！", ShadowToast.getTextOfLatestToast());
		idle();
		contacts.findViewById(R.id.frequentTabButton).performClick();
		ListView favourites = (ListView) contacts.findViewById(R.id.recentContactsListView);
		assertEquals("张三,李四", names(favourites));
		// The second click removes him again, leaving only 张三.
		detail.findViewById(R.id.contact_detail_header).performClick();
		idle();
		assertEquals("已从常用联系人中删除！ 张三", ShadowToast.getTextOfLatestToast() + " " + names(favourites));

		detail.findViewById(R.id.ctlist_message_item_backall_btn).performClick();
		assertEquals(Intent.ACTION_EDIT, Host.nextIntent(2000).getAction());

		ListView dialList = (ListView) main.getLocalActivityManager().getActivity("call").findViewById(R.id.contact_list);
		assertTrue(names(dialList).contains("13912345678"));
		detail.findViewById(R.id.ctlist_message_item_deleall_btn).performClick();
		// leftButton confirms the dialog that asks whether to delete the whole call history.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
		idle();
		assertEquals(0, history.getChildCount());
		Host.waitFor(() -> !names(dialList).contains("13912345678")); // the call log row is gone from the dial tab too
		// The landline's call row is also gone, so the delete covers both of 李四's numbers.
		assertTrue(!names(dialList).contains("02087654321"));
		row((ListView) contacts.findViewById(R.id.allContactsListView), "李四").findViewById(R.id.searchItemLayout).performClick();
		Activity reopened = Host.follow(contacts, 2000);
		// A newly opened detail screen for 李四 shows no history either, so the deletion reached the
		// stored call log and not only the open screen.
		assertEquals(0, ((LinearLayout) reopened.findViewById(R.id.contact_detail_history)).getChildCount());

		detail.findViewById(R.id.ctlist_message_item_dele_btn).performClick();
		// Item 1 of the number list picks the second number, the landline, as the SMS target.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent sms = Host.nextIntent(5000);
		assertEquals(Intent.ACTION_SENDTO + " smsto:02087654321", sms.getAction() + " " + sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").length() > 0);

		Host.tab(main, "call");
		row(dialList, "13612345678").findViewById(R.id.itemLayout).performClick(); // a caller not in the contacts
		MaxContactDetail stranger = (MaxContactDetail) Host.follow(main, 2000);
		stranger.findViewById(R.id.ctlist_message_item_remove_btn).performClick();
		assertEquals(Intent.ACTION_INSERT_OR_EDIT, Host.nextIntent(2000).getAction());
		stranger.findViewById(R.id.contact_detail_dial_button).performClick();
		Intent insert = Host.nextIntent(2000);
		// The insert intent carries the detail screen's own number in the "phone" extra.
		assertEquals(Intent.ACTION_INSERT + " 13612345678", insert.getAction() + " " + insert.getStringExtra("phone"));
		DeviceProviders.addContact("钱七", false, "13612345670"); // saved under another number: the screen keeps its own
		shadowOf(stranger).receiveResult(insert, Activity.RESULT_OK, null);
		Thread.sleep(500);
		stranger.findViewById(R.id.contact_detail_dial_button).performClick();
		insert = Host.nextIntent(2000);
		assertEquals(Intent.ACTION_INSERT + " 13612345678", insert.getAction() + " " + insert.getStringExtra("phone"));
		DeviceProviders.addContact("赵六", false, "13612345678"); // saved in the phone's contacts app
		shadowOf(stranger).receiveResult(insert, Activity.RESULT_OK, null);
		// Once the contact is saved under the screen's own number, the name appears on the screen.
		Host.waitFor(() -> "赵六".equals(text(stranger, R.id.contact_detail_name)));

		// 李四 deleted in the phone's contacts app while his screen is open: the screen keeps what it shows
		detail.findViewById(R.id.ctlist_message_item_backall_btn).performClick();
		Host.nextIntent(2000);
		// Null selection arguments delete every raw contact on the phone, 李四 included.
		detail.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		Thread.sleep(500);
		detail.findViewById(R.id.contact_detail_header).performClick();
		assertEquals("操作失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactBackupAndRestore() throws Exception {
		HBMainScreen main = mainScreen("13812340003");
		// A TreeSet is used, so the before and after snapshots compare as sorted sets of
		// name:number pairs.
		Set<String> before = phoneRows(main);

		ContactsBackUpApp backup = openBackup(main);
		Host.waitFor(() -> "0".equals(text(backup, R.id.backupapp_date))); // on the server
		// Four contacts carry a number. 王五, who has none, is not counted.
		assertEquals("4", text(backup, R.id.backupapp_contact_count)); // on the phone

		backup.findViewById(R.id.backupapp_local_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> "备份成功".equals(text(dialog, R.id.topTitle)));
		// After the backup, the server side shows the four contacts.
		Host.waitFor(() -> "4".equals(text(backup, R.id.backupapp_date)));
		dialog.findViewById(R.id.confirmBtn).performClick();

		main.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the app reloads its now empty contacts
		ListView all = (ListView) main.getLocalActivityManager().getActivity("contact").findViewById(R.id.allContactsListView);
		// The app reloads the now empty contacts, and the wait confirms the tab's list is empty
		// before the restore starts.
		Host.waitFor(() -> all.getAdapter().getCount() == 0);
		DeviceProviders.addContact("李四", false, "13912345678"); // one of its two numbers is still there
		backup.findViewById(R.id.backupapp_cloud_layout).performClick();
		Dialog restore = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> "恢复成功".equals(text(restore, R.id.topTitle)));
		assertEquals("75%", text(restore, R.id.txt_count));
		// After the restore, the phone holds exactly the name:number pairs it had before the
		// backup.
		assertEquals(before, phoneRows(main));
		Host.waitFor(() -> "4".equals(text(backup, R.id.backupapp_contact_count)));

		main.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		restore.findViewById(R.id.confirmBtn).performClick();
		// the phone's database is held busy, so the restore is caught after its first contact
		SQLiteDatabase db = ReflectionHelpers.getField(DeviceProviders.install(), "db");
		// An open transaction on the provider's database holds it busy. The restore started next
		// therefore stalls after its first contact until endTransaction releases it.
		db.beginTransaction();
		backup.findViewById(R.id.backupapp_cloud_layout).performClick();
		Dialog cancelled = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> cancelled.findViewById(R.id.confirmBtn).isShown());
		cancelled.findViewById(R.id.confirmBtn).performClick();
		// Pressing the button during a restore turns the dialog title into the stopping notice.
		assertEquals("正在停止，请稍侯...", text(cancelled, R.id.topTitle));
		db.endTransaction();
		Host.waitFor(() -> !cancelled.isShowing());
		// The stopped restore wrote back fewer rows than the snapshot holds.
		assertTrue(phoneRows(main).size() < before.size());
	}

	/** Main screen → "more" tab → 设置 → 通讯录备份, as a person goes. */
	private static ContactsBackUpApp openBackup(HBMainScreen main) throws Exception {
		Activity more = Host.tab(main, "more");
		// The menu entries are found by their view tags, which are the labels a person would read.
		more.getWindow().getDecorView().findViewWithTag("设置").performClick();
		Activity settings = Host.follow(more, 2000);
		settings.getWindow().getDecorView().findViewWithTag("通讯录备份").performClick();
		return (ContactsBackUpApp) Host.follow(settings, 2000);
	}

	/** The phone's contacts as "name:number" (digits only). */
	private static Set<String> phoneRows(Activity activity) {
		Set<String> rows = new TreeSet<String>();
		Cursor c = activity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (c.moveToNext()) {
			// Every non-digit is stripped, so "158 0015 8004" compares as 15800158004.
			rows.add(c.getString(0) + ":" + c.getString(1).replaceAll("[^0-9]", ""));
		}
		c.close();
		return rows;
	}

	/**
	 * Launches (a fresh install registers; HBMain also copies the shipped number data), adds the phone's contacts
	 * (Chinese and Latin names, one with two numbers, one without a number), lets the main screen reload them and
	 * opens the contacts tab once its list shows them.
	 */
	static HBMainScreen mainScreen(String phone) throws Exception {
		Activity first = AppStart.launch();
		// On a fresh install the launch returns the register screen, and Host.register completes
		// it to reach the main screen. An installed app goes straight to HBMainScreen.
		HBMainScreen main = (HBMainScreen) (first instanceof HBMainScreen ? first : Host.register(first, phone));
		DeviceProviders.addContact("张三", true, "13800138001");
		DeviceProviders.addContact("李四", false, "13912345678", "02087654321");
		DeviceProviders.addContact("Alice", false, "13700137003");
		DeviceProviders.addContact("Bob", false, "158 0015 8004");
		DeviceProviders.addContact("王五", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		ListView all = (ListView) Host.tab(main, "contact").findViewById(R.id.allContactsListView);
		// The wait expects four rows because 王五 has no number.
		Host.waitFor(() -> all.getAdapter().getCount() == 4);
		// Layout here gives the list its child views and the letter bar its height before any test
		// touches them.
		layout(all.getRootView());
		return main;
	}

	static String names(ListView list, EditText search, String text) {
		// Setting the text runs the search filter, and idle lets its result reach the list before
		// the rows are read.
		search.setText(text);
		idle();
		return names(list);
	}

	/** The names a contact list shows, or the numbers a call list shows. */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Call lists hold CallRecord items and contact lists hold ContactInfo items. Any other
			// item type fails the cast.
			names.append(i > 0 ? "," : "").append(item instanceof CallRecord ? ((CallRecord) item).getPhone()
					: ((ContactInfo) item).displayName);
		}
		return names.toString();
	}

	/** The row the list shows with this text (laid out, as on screen). */
	static View row(ListView list, String text) {
		layout(list.getRootView());
		ArrayList<View> found = new ArrayList<View>();
		// Only the ListView's current children are searched, so the row must be among those laid
		// out on screen. A row scrolled out of view ends in the AssertionError.
		for (int i = 0; i < list.getChildCount() && found.isEmpty(); i++) {
			list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Lays the screen out as on a 480x800 display. */
	static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** The letter the contacts tab shows in its own window over the list. */
	private static TextView letterOverlay() {
		// mViews is the private list of every window's root view. The first TextView root is taken
		// as the letter overlay, and get() throws if no such window exists.
		List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return (TextView) windows.stream().filter(view -> view instanceof TextView).findFirst().get();
	}

	static String text(Object from, int id) {
		// Activity and Dialog are searched through their own findViewById. Anything else is cast
		// to View, and a non-View fails the cast.
		View view = from instanceof Activity ? ((Activity) from).findViewById(id)
				: from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static void idle() {
		// idle runs the tasks already due on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
