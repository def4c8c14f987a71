package com.weltanix.app;

import android.app.Activity;
import android.app.ActivityGroup;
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
import com.weltanix.app.ui.activity.HBInnerWebView;
import com.weltanix.app.util.CrashHandler;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;

import sqb.max.calllog.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpFeedbackTest {

	private static final String BASE = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT;
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void aboutShowsTheServersInfoAndItsRowsOpenTheirPages() throws Exception {
		Activity settings = settings(Host.register(Host.registerScreen(), "13912340011"));
		settings.findViewById(R.id.ly_item_setting_about).findViewWithTag("关于").performClick();
		Activity about = Host.follow(settings, 2000);
		assertEquals("关于", text(about, R.id.layout_tilte_label));
		assertEquals("电脑官网: " + BASE + "/index.html", text(about, R.id.about_website));
		assertEquals("手机官网: " + BASE + "/wap/index.html", text(about, R.id.phone_site));
		assertEquals("客服QQ: 10000", text(about, R.id.qq_number));
		assertEquals("客服电话: 4000000000", text(about, R.id.service_number));
		assertEquals("省钱宝 版权所有 © WELTANIX", text(about, R.id.copyright_text));
		assertTrue(text(about, R.id.version_name).startsWith("Weltanix"));

		// a double tap on the icon shows the channel label
		about.findViewById(R.id.about_icon).performClick();
		about.findViewById(R.id.about_icon).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.about_version).getVisibility());
		assertEquals(AppConfig.getPhoneNumber() + "_sqb", text(about, R.id.about_version));

		about.findViewById(R.id.about_update).performClick();
		Intent update = Host.nextIntent(1000);
		assertEquals(HBInnerWebView.class.getName(), update.getComponent().getClassName());
		assertEquals(BASE + "/wap/help.html", update.getStringExtra("url"));
		about.findViewById(R.id.helpTextView).performClick();
		assertEquals(BASE + "/wap/bid10/xy.jsp", Host.nextIntent(1000).getStringExtra("url"));

		about.findViewById(R.id.layout_tilte_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutShowsTheTaskThatHadFinished() throws Exception {
		Activity about = aboutAfterStartTask();
		assertEquals("电脑官网: " + BASE + "/index.html", text(about, R.id.about_website));
	}

	@Test
	public void withoutTheServersInfoUpdateOpensTheHelp() throws Exception {
		server.stop();
		server = null;
		Activity about = aboutAfterStartTask();
		about.findViewById(R.id.about_update).performClick();
		Activity help = Host.follow(about, 1000);
		assertEquals(HBHelpActivity.class, help.getClass());
		assertEquals("版本更新", text(help, R.id.gird_item_text));
		ListView list = (ListView) help.findViewById(R.id.help_list);
		assertEquals(9, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(text(row, R.id.question).startsWith("1.  Weltanix"));
		assertTrue(text(row, R.id.answer).startsWith("答：Weltanix"));
		help.findViewById(R.id.help_back_layout).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
		Activity settings = settings(Host.register(Host.registerScreen(), "13912340012"));
		settings.findViewById(R.id.ly_item_setting_status).findViewWithTag("反馈").performClick();
		Activity feedback = Host.follow(settings, 2000);
		EditText input = (EditText) feedback.findViewById(R.id.name_input);
		input.setText("   ");
		feedback.findViewById(R.id.title_btn).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		input.setText("通话 清楚");
		feedback.findViewById(R.id.title_btn).performClick();
		Host.waitFor(feedback::isFinishing);
		assertTrue(feedback.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StandInServer.getFeedback().size());
		assertEquals(AppConfig.getEmail(), StandInServer.getFeedback().get(0)[0]);
		assertEquals("通话清楚", StandInServer.getFeedback().get(0)[1]);
	}

	@Test
	public void crashLogIsShownByTheDialCode() throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(Host.registerScreen(), "13912340013");
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		// A device has one external storage, mounted; Robolectric gives each test method its own, unmounted,
		// while the handler took its directory when the JVM's first test started: point the storage there.
		Field dir = CrashHandler.class.getDeclaredField("crashLogDir");
		dir.setAccessible(true);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get((String) dir.get(null)).getParent());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// uncaughtException ends with killProcess and System.exit, which would end the test JVM: the log
		// is written here by the handler's own writer, which uncaughtException calls
		Method save = CrashHandler.class.getDeclaredMethod("saveCrashLog", Throwable.class);
		save.setAccessible(true);
		assertEquals("SQB_CrashLog.log", save.invoke(Thread.getDefaultUncaughtExceptionHandler(), new IllegalStateException("crash-1111")));

		Host.nextIntent(500);
		Activity dial = ((ActivityGroup) main).getLocalActivityManager().getActivity("call");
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
		Host.waitFor(() -> TaskManager.getInstance().getTask("task_get_about_info").isNotified());
		return Host.start(new Intent(RuntimeEnvironment.getApplication(), HBAboutActivity.class).putExtra("title", "关于"));
	}

	/** Opens the settings centre from the "more" tab's menu, as a person would. */
	private static Activity settings(Activity main) throws Exception {
		Host.nextIntent(1000);
		Activity more = Host.tab((HBMainScreen) main, "more");
		more.findViewById(R.id.settings_menu).findViewWithTag("设置").performClick();
		return Host.follow(main, 2000);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
