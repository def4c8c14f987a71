package com.weltanix.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.contacts.DrawableManager;
import com.weltanix.app.service.BackstageService;
import com.weltanix.app.ui.FindScreen;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.HBInnerWebView;
import com.weltanix.app.ui.activity.HBNewsActivity;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import sqb.max.calllog.AppConfig;
import sqb.max.core.SqbDatabaseHelper;
import sqb.max.data.config.SmsRecordStore;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: messages pulled from the server, counted, and listed on the "find" tab and the news screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Rule
	public final Host.Server server = new Host.Server();

	@After
	public void resetFindType() {
		// The find type is a static setting on StandInServer, so it is cleared after every test
		// whatever the test set.
		StandInServer.setFindType(null);
	}

	@Test
	public void serviceStartedByMainScreenPullsOnStartAndEveryQuarterHour() throws Exception {
		HBMainScreen main = mainScreen("13700000701");
		// The find tab is opened before queueing, so its rows exist when the counts change.
		Activity tab = Host.tab(main, "find");
		String first = StandInServer.queueMessage(AppConfig.getUserAccount(), "busi", "notice", "早报", "今日新闻", "");

		// Robolectric records the service the main screen asked for but does not run it; the test
		// builds and creates BackstageService from that recorded intent.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BackstageService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(BackstageService.class, started).create();
		waitForReport(first, "arrived");
		// The type's row and the bottom bar both show 1 for the single queued message.
		assertEquals("1", unread(tab, "busi").getText().toString());
		assertEquals("1", main.bottomBar.titleView.getText().toString());

		String second = StandInServer.queueMessage(AppConfig.getUserAccount(), "busi", "notice", "晚报", "今晚新闻", "");
		// idleFor moves the main looper's clock forward 15 minutes, firing the service's next
		// scheduled pull without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		waitForReport(second, "arrived");
		assertEquals("2", unread(tab, "busi").getText().toString());
		// The store then holds both queued messages of type busi.
		assertEquals(2, SmsRecordStore.getSmsByType("busi").size());
	}

	@Test
	public void messagesTabCountsTypesOpensNewsAndDeletes() throws Exception {
		StandInServer.setFindType("2"); // the server's find link opens the mall
		mainScreen("13700000702");
		// The test waits until getSipCount returns "2" before queueing anything.
		Host.waitFor(() -> "2".equals(MaxApplication.getInstance().getSipCount()));
		String account = AppConfig.getUserAccount();
		StandInServer.queueMessage(account, "news", "show", "早报", "今日新闻", "http://127.0.0.1:8960/n1");
		StandInServer.queueMessage(account, "news", "show", "晚报", "今晚新闻", "http://127.0.0.1:8960/n2");
		// Only the last batch id is kept; the test waits on its report alone before counting.
		String last = StandInServer.queueMessage(account, "adv", "show", "优惠", "充值送话费", "");
		// A fresh launch builds a new main screen, whose start triggers the pull.
		HBMainScreen main = (HBMainScreen) AppStart.launch(); // the app opened again: its main screen pulls
		waitForReport(last, "arrived");
		Activity tab = Host.tab(main, "find");
		assertEquals("2", unread(tab, "news").getText().toString());
		assertEquals("1", unread(tab, "adv").getText().toString());
		// The bar's 3 is the sum of the rows: 2 news plus 1 adv.
		assertEquals("3", main.bottomBar.titleView.getText().toString());

		row(tab, "news").performClick();
		HBNewsActivity news = (HBNewsActivity) Host.follow(tab, 2000);
		// Opening the news type hides its count, and the bar drops from 3 to 1, leaving only the
		// adv message.
		assertEquals(View.GONE, unread(tab, "news").getVisibility());
		assertEquals("1", main.bottomBar.titleView.getText().toString());
		ListView list = (ListView) news.findViewById(R.id.news_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Without a measure and layout pass the ListView creates no child views and getChildAt(0)
		// would be null; 480 by 800 is just a size for that layout.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.chat_avatar);
		// The picture loads off the main thread; it counts as done only when the view holds the
		// very drawable that DrawableManager cached for the push icon.
		Host.waitFor(() -> picture.getDrawable() == DrawableManager.getCachedDrawable("http://127.0.0.1:8960/img/push_icon.png"));
		list.getChildAt(0).performClick();
		// Tapping a news item asks for HBInnerWebView, with the item's queued link in the "url"
		// extra.
		Intent web = Host.nextIntent(2000);
		assertEquals(HBInnerWebView.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:8960/n"));

		row(tab, "adv").performLongClick();
		// The first item of the long-click dialog deletes the row; the row, its stored records and
		// the toast are checked next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "删除"
		assertNull(row(tab, "adv"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SmsRecordStore.getSmsByType("adv").size());

		// With an account stored, the find title opens FindScreen; with an empty account it opens
		// the login screen instead, and the account is then put back.
		tab.findViewById(R.id.title_find).performClick();
		assertEquals(FindScreen.class.getName(), Host.nextIntent(2000).getComponent().getClassName());
		AppConfig.setUserAccount(""); // no account stored, as on a fresh install
		tab.findViewById(R.id.title_find).performClick();
		assertEquals(UserLoginApp.class.getName(), Host.nextIntent(2000).getComponent().getClassName());
		AppConfig.setUserAccount(account);
	}

	@Test
	public void storedEntriesWithoutTypeOrContactAreListed() throws Exception {
		HBMainScreen main = mainScreen("13700000703");
		// Rows are written through the store's own static helper, reached by reflection, so they
		// land in the database the find tab reads.
		SqbDatabaseHelper db = ReflectionHelpers.getStaticField(SmsRecordStore.class, "db"); // the store's own (static) helper
		// Without a "type" column this push entry is found below under the tag "null"; field1
		// gives its channel name and field3 the account.
		ContentValues push = new ContentValues(); // a push entry with a channel name and no type
		push.put("date", "" + System.currentTimeMillis());
		push.put("msg_type", "msg");
		push.put("field1", "公告");
		push.put("field3", AppConfig.getUserAccount());
		db.insert("HBSMS", push);
		// The "type" column holds the sender's number and field3 the name the list shows for it,
		// since the number is no contact.
		ContentValues sms = new ContentValues(); // a conversation with a number that is no contact
		sms.put("type", "13700009999");
		sms.put("body", "你好");
		sms.put("date", "2020-01-02 10:00:00");
		sms.put("msg_type", "sms");
		sms.put("field3", "小王");
		db.insert("HBSMS", sms);

		Activity tab = Host.tab(main, "find");
		assertEquals("公告", ((TextView) row(tab, "null").findViewById(R.id.message_channel_name)).getText().toString());
		ListView list = (ListView) tab.findViewById(R.id.list);
		// The adapter is asked directly for position 1, with no layout pass: the conversation row
		// after the push entry at position 0.
		View conversation = list.getAdapter().getView(1, null, list);
		assertEquals("小王", ((TextView) conversation.findViewById(R.id.display_name)).getText().toString());
		assertEquals("你好", ((TextView) conversation.findViewById(R.id.disp_info)).getText().toString());
	}

	/**
	 * Launches the app, registers the phone unless an account is stored (methods share static state), opens
	 * it again logged in and waits for that main screen's pull, so no pull is running when a test queues.
	 */
	static HBMainScreen mainScreen(String phone) throws Exception {
		// The first launch lands on the main screen when an account is stored; otherwise it lands
		// on registration, which is completed with the phone.
		Activity first = AppStart.launch();
		if (!(first instanceof HBMainScreen)) {
			Host.register(first, phone);
		}
		Host.waitFor(() -> MaxApplication.getInstance().isLoggedIn());
		// The timestamp is taken before the second launch; it changes once that main screen's pull
		// has finished, which the wait below relies on.
		String stamp = MaxApplication.getTimeStamp();
		HBMainScreen main = (HBMainScreen) AppStart.launch();
		Host.waitFor(() -> !MaxApplication.getTimeStamp().equals(stamp));
		return main;
	}

	/** The unread count on the find tab's row of a message type. */
	static TextView unread(Activity tab, String type) {
		// Throws a NullPointerException if the type has no row.
		return (TextView) row(tab, type).findViewById(R.id.message_unread_count);
	}

	static View row(Activity tab, String type) {
		// Searches the whole window for a view tagged with the type and returns null when there is
		// none, which the delete check relies on.
		return tab.getWindow().getDecorView().findViewWithTag(type);
	}

	/** Waits for the app's report of the event ("arrived", "fillPage", "closeWindow") on a message. */
	static void waitForReport(String batch, String event) throws InterruptedException {
		// Each portal report is an array whose element 1 is the batch id and element 2 the event.
		Host.waitFor(() -> StandInServer.getPortalReports().stream().anyMatch(r -> r[1].equals(batch) && r[2].equals(event)));
	}
}
