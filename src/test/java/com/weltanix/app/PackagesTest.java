/*
 * Drives the package and caller-ID purchase screens under Robolectric, with StandInServer holding
 * each account's balance. Each test registers its own phone, opens the "more" tab, sets or keeps a
 * balance, then clicks through the screens and checks the toast, dialog or result screen that
 * follows. Rows and dialogs appear asynchronously, so every check first polls with Host.waitFor.
 * Steps within a test depend on order: each purchase lowers the balance that the next refusal
 * relies on.
 */
package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.HBVIPShowNumber;
import com.weltanix.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqb.max.calllog.AppConfig;

import static org.junit.Assert.assertEquals;

/** Purchases: the monthly and overlay packages (PayForMonthActivity) and the caller-ID number (HBVIPShowNumber). */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

	/**
	 * JUnit applies this rule around each test; the tests read and set StandInServer state next to
	 * it.
	 */
	@Rule
	public final Host.Server server = new Host.Server();

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * screen has no such view.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The monthly package screen opened from the "more" tab, its rows loaded (two packages and the overlay row). */
	private static ViewGroup packages(Activity more) throws Exception {
		// The user-info head in the "more" tab is what opens the monthly screen; it is clicked
		// again for the second round, so the list is reloaded each time.
		more.findViewById(R.id.pol_user_infohead).performClick();
		Activity month = Host.follow(more, 5000);
		ViewGroup rows = (ViewGroup) month.findViewById(R.id.paymonth_contianer);
		// Callers index rows 0, 1 and 2, so waiting for exactly three keeps them from clicking a
		// row that is not there yet.
		Host.waitFor(() -> rows.getChildCount() == 3);
		return rows;
	}

	/**
	 * Matches only when the latest dialog is showing and its content text equals the given text
	 * exactly. The dialog is then fetched again, not captured inside the wait.
	 */
	private static Dialog dialogSaying(String text) throws Exception {
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString()));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void packagesAreBoughtFromTheBalanceOrRefused() throws Exception {
		// Uses its own phone number, distinct from the other tests in this class.
		Activity more = Host.tab((HBMainScreen) Host.register(Host.registerScreen(), "13700002221"), "more");
		// The balance is 40. Package 0 costs 30, which leaves 40 − 30 = 10.00, as asserted below.
		StandInServer.setBalance(AppConfig.getUserAccount(), "40");
		ViewGroup rows = packages(more);
		// 立即开通 before a package is chosen: refused, nothing taken
		((Activity) rows.getContext()).findViewById(R.id.sqb_paymonth_pay_btn).performClick();
		// The toast reads "no such package": the pay button does nothing until a row is chosen.
		Host.waitFor(() -> "没有该套餐".equals(ShadowToast.getTextOfLatestToast()));
		rows.getChildAt(0).findViewById(R.id.layout_item).performClick();
		// The left button is the dialog's confirm; the purchase result opens as a new screen.
		dialogSaying("点击确定立即开通包月通话!").findViewById(R.id.leftButton).performClick();
		Activity result = Host.follow(more, 5000);
		assertEquals("30元包月300分钟", text(result, R.id.mainform_title_text));
		// 40 − 30 = 10.00 remaining.
		assertEquals("10.00", text(result, R.id.openbussiness_response_text3));
		assertEquals("确定", text(result, R.id.contfirm_text));

		// 10.00 left: the 50 package is refused and a recharge of 50 offered
		rows = packages(more);
		// Row 1 is the 50 package, more than the 10.00 left.
		rows.getChildAt(1).findViewById(R.id.layout_item).performClick();
		dialogSaying("点击确定立即开通包月通话!").findViewById(R.id.leftButton).performClick();
		// The recharge screen is only checked by its intent, which carries the package price of 50
		// as MONEY.
		Intent recharge = Host.nextIntent(5000);
		assertEquals(".ui.fill.HBFillListApp", recharge.getComponent().getShortClassName());
		assertEquals("50", recharge.getStringExtra("MONEY"));

		// the overlay row: 20 is refused, 10 is bought
		rows.getChildAt(2).performClick();
		// The overlay row opens its own screen with two items.
		Activity overlay = Host.follow(more, 5000);
		ViewGroup items = (ViewGroup) overlay.findViewById(R.id.sqb_overlay_item_list);
		Host.waitFor(() -> items.getChildCount() == 2);
		// Item 1 (the 20 overlay) exceeds 10.00 and gives the "insufficient balance, recharge
		// first" toast; item 0 (the 10 overlay) then fits.
		items.getChildAt(1).findViewById(R.id.layout_item).performClick();
		Host.waitFor(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		items.getChildAt(0).findViewById(R.id.layout_item).performClick();
		dialogSaying("开通成功").findViewById(R.id.leftButton).performClick();
		// Confirming the success dialog closes the overlay screen.
		Host.waitFor(overlay::isFinishing);
	}

	@Test
	public void callerIdNumberIsBoughtFromTheBalanceOrRefused() throws Exception {
		Activity more = Host.tab((HBMainScreen) Host.register(Host.registerScreen(), "13700002222"), "more");
		((ViewGroup) more.findViewById(R.id.settings_menu)).getChildAt(0).performClick(); // 设置
		Activity centre = Host.follow(more, 5000);
		// The switch row in the settings centre opens HBVIPShowNumber.
		centre.findViewById(R.id.rl_sing_switch).performClick();
		Activity vip = Host.follow(centre, 5000);
		ViewGroup numbers = (ViewGroup) vip.findViewById(R.id.hbvip_container);
		Host.waitFor(() -> numbers.getChildCount() == 1);
		// Like the package screen, saving with no number chosen gives the "no such package" toast.
		vip.findViewById(R.id.ssmtp_btn_settingSave).performClick(); // no number chosen: refused
		Host.waitFor(() -> "没有该套餐".equals(ShadowToast.getTextOfLatestToast()));
		numbers.getChildAt(0).performClick();

		vip.findViewById(R.id.ssmtp_btn_settingSave).performClick();
		// With the new account's balance, the refusal opens a result screen instead of a toast.
		Activity refused = Host.follow(vip, 5000);
		assertEquals("余额不足，请先充值", text(refused, R.id.openbussiness_response_text));
		refused.findViewById(R.id.openbussiness_response_btn).performClick();
		assertEquals(".ui.fill.HBFillListApp", Host.nextIntent(5000).getComponent().getShortClassName());

		// Raising the balance to 15 makes the next save succeed. The number costs 10, leaving 15 −
		// 10 = 5.00.
		StandInServer.setBalance(AppConfig.getUserAccount(), "15");
		vip.findViewById(R.id.ssmtp_btn_settingSave).performClick();
		Activity paid = Host.follow(vip, 5000);
		assertEquals("确定", text(paid, R.id.contfirm_text));
		assertEquals("5.00", text(paid, R.id.openbussiness_response_text3));
		// the settings centre now shows the show-number expiry
		Activity again = Host.start(centre.getIntent());
		// The status ends with "日" (day) once an expiry date is shown.
		Host.waitFor(() -> text(again, R.id.tv_item_setting_status_content).endsWith("日"));
	}

	@Test
	public void callerIdOptionsRefusedAreAskedForAgainOnlyThreeTimes() throws Exception {
		StandInServer.reset(); // the server no longer knows the app's account (if any): each ask is refused
		// Opened directly, with no account the server knows.
		Host.start(new Intent(RuntimeEnvironment.getApplication(), HBVIPShowNumber.class));
		// Expects 4 toasts: the first refusal plus three repeated asks, 1 + 3 = 4.
		Host.waitFor(() -> ShadowToast.shownToastCount() >= 4);
		// Waits up to 2000 ms, leaving time for a fifth toast to show if the screen kept asking.
		Host.nextIntent(2000);
		assertEquals(4, ShadowToast.shownToastCount());
	}
}
