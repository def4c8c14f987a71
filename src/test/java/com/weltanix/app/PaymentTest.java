/*
 * Checks the Alipay, UnionPay and TenPay screens reached through RechargeTest.path. Each step
 * looks at the dialog text shown and at the last order StandInServer recorded, as { kind, amount,
 * paid }. The payment answers come from static fields, AliPay.result and PayPluginHelper.result,
 * which the tests overwrite. resetStandIns restores them and the server's down flag after each
 * test, so later tests start from the captured defaults.
 */
package com.weltanix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alipay.android.app.sdk.AliPay;
import com.payment.PayPluginHelper;
import com.weltanix.app.ui.activity.HBInnerWebView;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.weltanix.app.RechargeTest.expectShown;
import static com.weltanix.app.RechargeTest.lastOrder;
import static com.weltanix.app.RechargeTest.main;
import static com.weltanix.app.RechargeTest.path;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alipay, UnionPay and TenPay from the hub, against the stand-in server and payment stand-ins (all unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Rule
	public final Host.Server server = new Host.Server();

	/**
	 * Read when each test instance is built, before the test changes it, so resetStandIns can put
	 * back the prior answer.
	 */
	private final String aliPayAnswer = AliPay.result;

	@After
	public void resetStandIns() {
		StandInServer.setDown(false);
		AliPay.result = aliPayAnswer;
		// Sets the field back to -1, undoing the 0 that the UnionPay test assigns.
		PayPluginHelper.result = -1;
	}

	@Test
	public void alipayOrdersPaysAndShowsTheCheckedResult() throws Exception {
		// Product 0 and path 1 (HBAlipayApp in the hub's list) give an order of 50.
		Activity alipay = path(main("13600000011"), true, 0, 1);
		// without the plug-in the order is made, the app says the plug-in must be installed, and nothing is paid
		alipay.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		expectShown(alipay.getString(R.string.confirm_install_hint));
		// The order is made before the plug-in check, and it stays unpaid ("0").
		assertArrayEquals(new String[] { "alipay", "50", "0" }, lastOrder());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "com.alipay.android.app";
		// Registering a package under the Alipay plug-in's package name with the shadow package
		// manager makes the app find the plug-in on the next attempt.
		shadowOf(alipay.getPackageManager()).installPackage(plugin);
		alipay.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		// The default AliPay.result makes the screen report a cancelled payment.
		expectShown("用户中途取消支付操作");
		assertArrayEquals(new String[] { "alipay", "50", "0" }, lastOrder());

		// a "paid" answer without a valid signature is refused by the app's check
		AliPay.result = "resultStatus={9000};memo={};result={partner=\"standin\"&success=\"true\"&sign_type=\"RSA\"&sign=\"AAAA\"}";
		alipay.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		expectShown(alipay.getString(R.string.app_payment_verify_error));
		AliPay.result = aliPayAnswer;

		// server unreachable: the retry orders again and closes its spinner
		int orders = StandInServer.getOrders().size();
		// While the server is down, ordering fails with "failed to connect to server".
		StandInServer.setDown(true);
		alipay.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		expectShown("连接服务器失败");
		StandInServer.setDown(false);
		// The server is back up before the retry button is pressed, so the retry can place its
		// order.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		expectShown("用户中途取消支付操作");
		// Exactly one new order, made by the retry.
		assertEquals(orders + 1, StandInServer.getOrders().size());
		// No MultiPurposeDialog is left showing, meaning the retry's progress dialog was closed.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof MultiPurposeDialog && d.isShowing());
		}
	}

	@Test
	public void unionpayOffersThePluginAndShowsItsResult() throws Exception {
		// Product 1 and path 2 (HBUnionpayApp) give an order of 100.
		Activity unionpay = path(main("13600000012"), true, 1, 2);
		unionpay.findViewById(R.id.ht_inputbtn).performClick();
		expectShown("完成购买需要安装银联支付控件，是否安装？");
		assertArrayEquals(new String[] { "unionpay", "100", "0" }, lastOrder());
		// its "确定" downloads from the UnionPay host, outside: only "取消" is tapped here
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> !prompt.isShowing());
		assertFalse(prompt.isShowing());

		// with the plug-in present it pays and hands back its result
		PayPluginHelper.result = 0;
		int orders = StandInServer.getOrders().size();
		unionpay.findViewById(R.id.ht_inputbtn).performClick();
		// Waiting for the order count to grow shows that the screen has handed over to the
		// plug-in.
		Host.waitFor(() -> StandInServer.getOrders().size() > orders);
		// Calls onActivityResult by reflection, with request code 10, RESULT_OK and pay_result
		// "fail"; the screen answers "payment failed!".
		ReflectionHelpers.callInstanceMethod(unionpay, "onActivityResult", ClassParameter.from(int.class, 10),
				ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, new Intent().putExtra("pay_result", "fail")));
		expectShown("支付失败！");
	}

	@Test
	public void tenpayOpensTheOrderPageOfTheServer() throws Exception {
		// Path 5 is SQBTenPayFill, for product 1 (100).
		Activity tenpay = path(main("13600000013"), true, 1, 5);
		tenpay.findViewById(R.id.ht_inputbtn).performClick();
		Intent page = Host.nextIntent(5000);
		assertEquals(HBInnerWebView.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("url");
		// The page URL points at the server's own /pay/ path on its default port.
		assertTrue(url, url.startsWith("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/pay/"));
		Activity web = Host.start(page);
		// Starting the intent loads exactly that URL into the WebView.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertArrayEquals(new String[] { "tenpay", "100", "0" }, lastOrder());
	}
}
