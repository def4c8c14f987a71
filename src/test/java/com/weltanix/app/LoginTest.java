package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.ui.activity.UserRegisterApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final Host.Server server = new Host.Server();

	/** Registers a phone on the registration screen; returns the main screen once logged in. */
	static Activity registered(String phone) throws Exception {
		// Host.register returns whatever screen the app asks for after the registration tap,
		// waiting up to 10000 ms, which Host stretches to 40 s.
		Activity main = Host.register(Host.registerScreen(), phone);
		// Login finishes on the app's own threads, so the test polls the logged-in flag rather
		// than returning at once.
		Host.waitFor(() -> MaxApplication.getInstance().isLoggedIn());
		return main;
	}

	static String message() {
		// Takes the content TextView of the most recent dialog; the callers poll it inside
		// Host.waitFor until the expected text appears.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString();
	}

	@Test
	public void laterRunLogsInAgainInTheBackground() throws Exception {
		registered("13500001111");
		// Logging out and clearing the stored phone leave the account stored, so the next launch
		// must log in again without any screen and write the phone back.
		MaxApplication.getInstance().logout(); // a new process: nobody logged in, and the phone left for the login to store
		AppConfig.setUserPhone("");
		assertEquals(HBMainScreen.class, AppStart.launch().getClass());
		Host.waitFor(() -> MaxApplication.getInstance().isLoggedIn());
		assertEquals("13500001111", AppConfig.getUserPhone());
	}

	@Test
	public void loginChecksLengthsThenTheServerAndAWrongPasswordShowsItsError() throws Exception {
		registered("13500002222");
		String account = AppConfig.getUserAccount(), password = AppConfig.getPassword();
		// Registering a phone the server already knows leads to the login screen, with the account
		// field filled with that phone.
		Activity login = Host.register(Host.registerScreen(), "13500002222"); // the server knows the phone: login
		assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());
		EditText acc = (EditText) login.findViewById(R.id.loginAcc), pwd = (EditText) login.findViewById(R.id.loginPwd);
		assertEquals("13500002222", acc.getText().toString());
		// A 7-character account fails a local check, so its toast is asserted at once without
		// waiting on the server.
		acc.setText("1234567");
		login.findViewById(R.id.bt_register).performClick();
		assertEquals("您输入的账号或手机号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		acc.setText(account);
		// A 7-character password is rejected locally for its length, again before any server call.
		pwd.setText("1234567");
		login.findViewById(R.id.bt_register).performClick();
		assertEquals("密码不能超过6位", ShadowToast.getTextOfLatestToast());
		// A 3-character password passes the local checks and reaches the server, so its error
		// toast arrives later and is polled for.
		pwd.setText("abc");
		login.findViewById(R.id.bt_register).performClick();
		Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		pwd.setText(password);
		login.findViewById(R.id.bt_register).performClick();
		// A correct login finishes the login screen, which is the signal to stop waiting.
		Host.waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordRecoveryShowsItsResultAndTheRegisterButtonOpensRegistration() throws Exception {
		registered("13500003333");
		Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), UserLoginApp.class));
		EditText acc = (EditText) login.findViewById(R.id.loginAcc);
		// A phone too short to be valid is rejected by the recovery link at once, with no dialog
		// shown.
		acc.setText("1350000");
		login.findViewById(R.id.tv_go_shangou).performClick();
		assertEquals("手机号码格式不正确,请输入您的手机号码", ShadowToast.getTextOfLatestToast());
		acc.setText("13500003333");
		login.findViewById(R.id.tv_go_shangou).performClick();
		Host.waitFor(() -> message().contains("确定吗"));
		// The left button of the confirmation dialog confirms the recovery; the result then comes
		// back in a second dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
		Host.waitFor(() -> message().startsWith("密码已发送到13500003333"));

		// The header back button asks for the registration screen and finishes the login screen.
		login.findViewById(R.id.tv_header_back).performClick();
		Intent register = Host.nextIntent(1000);
		assertEquals(UserRegisterApp.class.getName(), register.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void doubleBackWithinTwoSecondsExitsTheMainScreen() throws Exception {
		Activity main = registered("13500004444");
		// The first back press only shows a toast and keeps the screen; the second, sent straight
		// after, falls inside the window and finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
