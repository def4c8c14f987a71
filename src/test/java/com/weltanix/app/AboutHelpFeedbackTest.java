/*
 * Robolectric tests drive the about, help and feedback screens and the crash-log viewer against
 * the StandInServer on the local port. Helpers either register a phone and walk from the more
 * tab's settings to a row, or launch the app and wait for its start-up about task before opening
 * the about screen. Assertions then read view texts, toasts, started intents and what the server
 * received. One test stops the server to check that the update row falls back to the built-in
 * help.
 */
package com.weltanix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanix.app.contacts.TaskManager;
import com.weltanix.app.ui.ExceptionActivity;
import com.weltanix.app.ui.HBMain;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.HBAboutActivity;
import com.weltanix.app.ui.activity.HBHelpActivity;
import com.weltanix.app.util.CrashHandler;
import com.weltanix.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import sqb.max.calllog.AppConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpFeedbackTest {

	/**
	 * Every address the about screen shows or opens is expected under this base, for example BASE
	 * + /wap/help.html.
	 */
	private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
	/**
	 * The rule supplies the StandInServer; stopping it inside a test makes the app's requests to
	 * it fail.
	 */
	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void aboutShowsTheServersInfoAndItsRowsWork() throws Exception {
		Activity about = fromSettings("13912340011", R.id.ly_item_setting_about, "关于");
		assertEquals("电脑官网: " + BASE + "/index.html", text(about, R.id.about_website));
		assertEquals("手机官网: " + BASE + "/wap/index.html", text(about, R.id.phone_site));
		assertEquals("客服QQ: 10000", text(about, R.id.qq_number));
		assertEquals("客服电话: 4000000000", text(about, R.id.service_number));
		assertEquals("省钱宝 版权所有 © WELTANIX", text(about, R.id.copyright_text));
		assertTrue(text(about, R.id.version_name).startsWith("Weltanix"));

		// After two taps on the icon the version line must be visible and show the channel code
		// followed by _sqb.
		about.findViewById(R.id.about_icon).performClick();
		about.findViewById(R.id.about_icon).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_version).getVisibility());
		assertEquals(AppConfig.getChannelCode() + "_sqb", text(about, R.id.about_version));

		about.findViewById(R.id.about_update).performClick();
		// Host.nextIntent takes the next started intent within the given milliseconds; its url
		// extra must point under BASE.
		assertEquals(BASE + "/wap/help.html", Host.nextIntent(1000).getStringExtra("url"));
		about.findViewById(R.id.helpTextView).performClick();
		assertEquals(BASE + "/wap/bid10/xy.jsp", Host.nextIntent(1000).getStringExtra("url"));
		about.findViewById(R.id.layout_tilte_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutShowsTheTaskThatHadFinished() throws Exception {
		assertEquals("电脑官网: " + BASE + "/index.html", text(aboutAfterStartTask(), R.id.about_website));
	}

	@Test
	public void withoutTheServersInfoUpdateOpensTheHelp() throws Exception {
		// Without a reachable server the update row must start the help screen instead of a web
		// page. The list has nine entries, and the first begins with "1.  Weltanix".
		server.stop();
		Activity about = aboutAfterStartTask();
		about.findViewById(R.id.about_update).performClick();
		Activity help = Host.follow(about, 1000);
		assertEquals(HBHelpActivity.class, help.getClass());
		ListView list = (ListView) help.findViewById(R.id.help_list);
		assertEquals(9, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.question)).getText().toString().startsWith("1.  Weltanix"));
		assertTrue(((TextView) row.findViewById(R.id.answer)).getText().toString().startsWith("答：Weltanix"));
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		Activity feedback = fromSettings("13912340012", R.id.ly_item_setting_status, "反馈");
		EditText input = (EditText) feedback.findViewById(R.id.name_input);
		// Input made only of spaces counts as empty and is refused with a toast.
		input.setText("   ");
		feedback.findViewById(R.id.title_btn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		input.setText("通话 清楚");
		feedback.findViewById(R.id.title_btn).performClick();
		Host.waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The server receives the account and the text with its inner space removed, so "通话 清楚"
		// arrives as "通话清楚".
		assertArrayEquals(new String[] { AppConfig.getUserAccount(), "通话清楚" }, StandInServer.getFeedback().get(0));
	}

	@Test
	public void crashLogIsShownByTheDialCode() throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(Host.registerScreen(), "13912340013");
		// The cast requires the default handler to be the app's CrashHandler by this point.
		CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// uncaughtException ends in killProcess and System.exit, which would end the test JVM: the log is
		// written by the handler's own writer, which uncaughtException calls
		Method save = CrashHandler.class.getDeclaredMethod("saveCrashLog", Throwable.class);
		save.setAccessible(true);
		save.invoke(handler, new IllegalStateException("crash-1111"));
		// it holds the account and phone: it is kept in the app's own files, not on the shared storage
		assertTrue(new File(main.getFilesDir(), "sqb/SQB_CrashLog.log").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "sqb/SQB_CrashLog.log").exists());

		// Takes the intent still pending from registration, so that the later follow picks up the
		// one the dial code starts.
		Host.nextIntent(500);
		Activity dial = main.getLocalActivityManager().getActivity("call");
		// The key sequence is star, four ones, hash, then the key 7 image. It must open the
		// crash-log screen showing the saved message.
		for (int key : new int[] { R.id.dial_keystar_normal, R.id.dial_key1_normal, R.id.dial_key1_normal,
				R.id.dial_key1_normal, R.id.dial_key1_normal, R.id.dial_keyhash_normal, R.id.dial_key7_photo }) {
			dial.findViewById(key).performClick();
		}
		Activity log = Host.follow(main, 1000);
		assertEquals(ExceptionActivity.class, log.getClass());
		assertTrue(text(log, R.id.message).contains("crash-1111"));
	}

	/** Launches the app, waits for its start-up about task to end, then opens the about screen. */
	private static Activity aboutAfterStartTask() throws Exception {
		Robolectric.buildActivity(HBMain.class).setup();
		// The about task starts at launch; waiting for its notification means the about screen
		// opens only after that task has ended.
		Host.waitFor(() -> TaskManager.getInstance().getTask("task_get_about_info").isNotified());
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), HBAboutActivity.class));
	}

	/** Registers the phone, opens the settings centre from the "more" tab and taps its row with the tag. */
	private static Activity fromSettings(String phone, int block, String tag) throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(Host.registerScreen(), phone);
		Host.nextIntent(1000);
		// The settings entry is found by its tag inside the more tab's menu, and Host.follow
		// starts the activity the click asked for.
		Host.tab(main, "more").findViewById(R.id.settings_menu).findViewWithTag("设置").performClick();
		Activity settings = Host.follow(main, 2000);
		settings.findViewById(block).findViewWithTag(tag).performClick();
		return Host.follow(settings, 2000);
	}

	/**
	 * Reads the text of a TextView by id; a wrong id or view type fails the test with an
	 * exception.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
