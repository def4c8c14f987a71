/*
 * Tests pushed messages from two sources. In the first test, messages queued on StandInServer are
 * picked up by BackstageService: a "notice" is shown as a notification and an "alert" as a popup.
 * Each arrival and each user choice is reported back, which MessagesTest.waitForReport checks by
 * message id. In the second test, a UMessage is fed into the push SDK's PushAgent, and the popup
 * it raises is checked down to its open button. Both tests read dialog texts through text.
 */
package com.weltanix.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.weltanix.app.service.BackstageService;
import com.weltanix.app.ui.fill.SQBFillApp;
import com.weltanix.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: pushed messages shown as a notification or popup, from the app's server and from the push SDK. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void noticeAndAlertShowWhileAnotherAppIsInFrontAndReportTheChoice() throws Exception {
		MessagesTest.mainScreen("13700000703");
		String notice = StandInServer.queueMessage(AppConfig.getUserAccount(), "news", "notice", "早报", "今日新闻", "");
		String alert = StandInServer.queueMessage(AppConfig.getUserAccount(), "adv", "alert", "优惠", "充值送话费", "");
		Application app = RuntimeEnvironment.getApplication();
		// A task list with the launcher on top makes the app appear to be in the background.
		ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo(); // the platform: home in front
		home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(home));
		// Builds the service from the intent the app last started, then runs its onCreate.
		Robolectric.buildService(BackstageService.class, shadowOf(app).getNextStartedService()).create();
		MessagesTest.waitForReport(alert, "arrived");

		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("优惠", text(popup, R.id.popup_dialog_title));
		assertEquals("充值送话费", text(popup, R.id.popup_dialog_context));
		ImageView icon = (ImageView) popup.findViewById(R.id.popup_dialog_pic);
		// The popup picture loads asynchronously, so the test waits for a drawable.
		Host.waitFor(() -> icon.getDrawable() != null);
		popup.findViewById(R.id.popup_dialog_exit).performClick();
		MessagesTest.waitForReport(alert, "closeWindow");
		assertFalse(popup.isShowing());

		// Only the notice becomes a notification, and its EXTRA_TEXT carries the title "早报".
		List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("早报", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(1, MaxApplication.getUnreadCount("news"));
		// Sending the content intent reports "fillPage", clears the unread count and opens the
		// news screen of type "news".
		shown.get(0).contentIntent.send();
		MessagesTest.waitForReport(notice, "fillPage");
		assertEquals(0, MaxApplication.getUnreadCount("news"));
		assertEquals("news", Host.nextIntent(2000).getStringExtra("type")); // the news screen of its type

		String next = StandInServer.queueMessage(AppConfig.getUserAccount(), "adv", "alert", "特惠", "充一百送五十", "");
		// Advances the main looper by 15 minutes of virtual time, so delayed work posted there
		// runs; the next alert is expected from that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
		MessagesTest.waitForReport(next, "arrived");
		// The popup's bottom area leads to the fill page, the same report as the notification's
		// click.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_dialog_bottom).performClick();
		MessagesTest.waitForReport(next, "fillPage");
		assertEquals("adv", Host.nextIntent(2000).getStringExtra("type"));
	}

	@Test
	public void pushSdkMessageShowsPopupWhoseOpenGoesToRecharge() throws Exception {
		MessagesTest.mainScreen("13700000704"); // a fresh install: no push tag stored yet
		// The tag is saved asynchronously after start-up, so the test polls preferences before
		// reading it.
		Host.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("umengTag"));
		assertEquals(0, MaxApplication.getInstance().getIntValue("umengTag")); // TagAddTask tagged level 0

		Application app = RuntimeEnvironment.getApplication();
		PushAgent agent = PushAgent.getInstance(app);
		UMessage message = new UMessage();
		// Only custom text is set, so the popup falls back to the title "温馨提示".
		message.custom = "充值送好礼";
		agent.handleMessage(message);
		// Runs the work posted to the main looper so the popup exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", text(popup, R.id.um_popup_push_title));
		popup.findViewById(R.id.um_popup_dismiss).performClick();
		assertFalse(popup.isShowing());

		// The same message is reused; an "title" extra replaces the default title.
		message.extra.put("title", "活动");
		agent.handleMessage(message);
		shadowOf(Looper.getMainLooper()).idle();
		popup = ShadowDialog.getLatestDialog();
		assertEquals("活动", text(popup, R.id.um_popup_push_title));
		assertEquals("充值送好礼", text(popup, R.id.um_popup_push_content));
		// Open starts SQBFillApp for the user's own account (CHARGE_SELF true) and closes the
		// popup.
		popup.findViewById(R.id.um_popup_open).performClick();
		Intent fill = Host.nextIntent(2000);
		assertEquals(SQBFillApp.class.getName(), fill.getComponent().getClassName());
		assertTrue(fill.getBooleanExtra("CHARGE_SELF", false));
		assertFalse(popup.isShowing());
		agent.getNotificationClickHandler().handleMessage(app, message); // logged
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * dialog has no such view.
	 */
	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
