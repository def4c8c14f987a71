/*
 * Drives the registration screen from Host.registerScreen, covering three things. The phone form:
 * a malformed number is refused, and a valid one registers, logs in and stores the phone and
 * account in AppConfig. The card form: the length and phone checks run before the server, which
 * then rejects the card. The terms: unchecking them blocks submission, and their link opens the
 * in-app web view.
 */
package com.weltanix.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.HBInnerWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void phoneOfWrongFormIsRefusedThenPhoneRegistersAndLogsIn() throws Exception {
		Activity register = Host.registerScreen();
		register.findViewById(R.id.btn_user_head_back).performClick(); // card form -> phone form
		((EditText) register.findViewById(R.id.phoneInput)).setText("2345678");
		// "2345678" fails the phone check, giving the "number not in standard form" toast.
		register.findViewById(R.id.registerPhone).performClick();
		assertEquals("您输入的号码不规范，请重新输入。", ShadowToast.getTextOfLatestToast());
		// No screen starts within 300 ms after a refusal.
		assertNull(Host.nextIntent(300));

		assertEquals(HBMainScreen.class, Host.register(register, "13611112222").getClass());
		// Login completes asynchronously after the main screen opens.
		Host.waitFor(() -> MaxApplication.getInstance().isLoggedIn());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13611112222", AppConfig.getUserPhone());
		assertTrue(AppConfig.getUserAccount().length() > 0);
	}

	@Test
	public void rechargeCardIsCheckedThenTheServersAnswerShown() throws Exception {
		Activity register = Host.registerScreen();
		EditText card = (EditText) register.findViewById(R.id.cardPasswordInput);
		EditText phone = (EditText) register.findViewById(R.id.phonenumber);
		// Eight digits with a space: the "wrong card password length" toast.
		card.setText("1234 5678");
		phone.setText("13733334444");
		register.findViewById(R.id.submitCharge).performClick();
		assertEquals("充值卡卡密位数不对，请重新输入", ShadowToast.getTextOfLatestToast());
		card.setText("1234567890123456");
		// A phone starting with 2 fails the phone format check after the card passes.
		phone.setText("23733334444");
		register.findViewById(R.id.submitCharge).performClick();
		assertEquals("您输入的手机号码格式不对", ShadowToast.getTextOfLatestToast());

		phone.setText("13733334444");
		register.findViewById(R.id.submitCharge).performClick();
		// The server's answer comes later, as a toast.
		Host.waitFor(() -> "充值卡无效，充值未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Host.nextIntent(300));
	}

	@Test
	public void termsMustBeAcceptedAndTheirLinkOpensTheWebView() throws Exception {
		Activity register = Host.registerScreen();
		// The terms box starts checked, so this click clears it.
		register.findViewById(R.id.server_check_box).performClick(); // un-accept
		register.findViewById(R.id.submitCharge).performClick();
		assertEquals("请阅读并同意服务条款，才能继续注册！", ShadowToast.getTextOfLatestToast());

		register.findViewById(R.id.server_link).performClick();
		// The terms link opens HBInnerWebView with a URL on the local server.
		Intent terms = Host.nextIntent(1000);
		assertEquals(HBInnerWebView.class.getName(), terms.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8960/wap/bid10/xy.jsp", terms.getStringExtra("url"));
	}
}
