package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltanix.app.ui.activity.UserRegisterApp;
import com.weltanix.app.ui.fill.HBFillListApp;
import com.weltanix.app.ui.fill.HBHandFillApp;
import com.weltanix.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The recharge hub and the card paths, against the stand-in server (which accepts no card). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Rule
	public final Host.Server server = new Host.Server();

	/** The main screen: registers the phone, unless an earlier test left an account stored. */
	static Activity main(String phone) throws Exception {
		Activity first = AppStart.launch();
		return first instanceof UserRegisterApp ? Host.register(first, phone) : first;
	}

	/** Opens the hub as its callers do and waits for its products. */
	static Activity hub(Activity from, boolean self) throws Exception {
		Activity hub = Host.start(new Intent(from, HBFillListApp.class).putExtra("CHARGE_SELF", self));
		Host.waitFor(() -> ((ViewGroup) hub.findViewById(R.id.FILL_CONTAINER)).getChildCount() > 0);
		return hub;
	}

	/** In the hub: taps a product, then a payment path; returns the screen that opens. */
	static Activity path(Activity from, boolean self, int product, int path) throws Exception {
		Activity hub = hub(from, self);
		((ViewGroup) hub.findViewById(R.id.FILL_CONTAINER)).getChildAt(product).findViewById(R.id.FILL_ITEM_BUTTON).performClick();
		((ListView) hub.findViewById(R.id.LIST_VIEW)).performItemClick(null, path, path);
		return Host.follow(hub, 5000);
	}

	/** Types key by key, as the app's card formatting expects. */
	static void type(View input, String text) {
		for (char c : text.toCharArray()) {
			((EditText) input).append(String.valueOf(c));
		}
	}

	/** The texts of the last dialog, while it shows. */
	static String shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		texts(d != null && d.isShowing() ? d.getWindow().getDecorView() : null, sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	static void expectShown(String text) throws InterruptedException {
		Host.waitFor(() -> shown().contains(text));
		assertTrue(shown(), shown().contains(text));
	}

	/** The last order the server took: { kind, amount, paid }. */
	static String[] lastOrder() {
		List<String[]> orders = StandInServer.getOrders();
		String[] o = orders.get(orders.size() - 1);
		return new String[] { o[2], o[3], o[4] };
	}

	private static void toast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The input of the i-th field of a form built from the server's field list. */
	private static View field(Activity form, int i) {
		return ((ViewGroup) ((ViewGroup) form.findViewById(R.id.formPanel)).getChildAt(i)).getChildAt(1);
	}

	private static Activity moreCardsForm(Activity main, boolean self) throws Exception {
		Activity cards = path(main, self, 1, 6);
		((ViewGroup) cards.findViewById(R.id.fill_ll_item)).getChildAt(0).findViewById(R.id.pref_item_ll_item).performClick();
		return Host.follow(cards, 3000);
	}

	@Test
	public void hubListsProductsAndOpensEachPath() throws Exception {
		Activity main = main("13600000001");
		Activity hub = hub(main, true);
		ViewGroup products = (ViewGroup) hub.findViewById(R.id.FILL_CONTAINER);
		assertEquals("￥100", ((TextView) products.getChildAt(1).findViewById(R.id.FILL_ITEM_PRICE)).getText().toString());
		products.getChildAt(1).findViewById(R.id.FILL_ITEM_BUTTON).performClick();
		ListView paths = (ListView) hub.findViewById(R.id.LIST_VIEW);
		String[] screens = { "SQBFillApp", "HBAlipayApp", "HBUnionpayApp", "HBHandFillApp", "HBHandFillApp",
				"SQBTenPayFill", "HBOtherFillApp" };
		assertEquals(screens.length, paths.getCount());
		for (int i = 0; i < screens.length; i++) {
			paths.performItemClick(null, i, i);
			Intent next = Host.nextIntent(5000);
			assertEquals(".ui.fill." + screens[i], next.getComponent().getShortClassName());
			assertEquals("100", next.getStringExtra("MONEY"));
		}
		hub.findViewById(R.id.LAYOUT_HEAD_MOTHERLAND).performClick(); // back to the products
		assertEquals(View.VISIBLE, products.getVisibility());
		hub.findViewById(R.id.LAYOUT_HEAD_MOTHERLAND).performClick();
		assertTrue(hub.isFinishing());

		// from a package screen: its amount, the payment list at once, no "more cards"
		Activity pkg = Host.start(new Intent(main, HBFillListApp.class).putExtra("CHARGE_SELF", true)
				.putExtra("BusinessId", "20").putExtra("MONEY", "30"));
		ListView list = (ListView) pkg.findViewById(R.id.LIST_VIEW);
		assertEquals(6, list.isShown() ? list.getCount() : 0);
		list.performItemClick(null, 1, 1);
		assertEquals("30", Host.nextIntent(3000).getStringExtra("MONEY"));
	}

	@Test
	public void ownCardChecksThePasswordAndShowsTheServersAnswer() throws Exception {
		Activity main = main("13600000002");
		Activity card = path(main, true, 0, 0);
		type(card.findViewById(R.id.input_cardPwd), "123456789012345");
		card.findViewById(R.id.ht_inputbtn).performClick();
		toast("卡密格式不对,请核对后输入");
		type(card.findViewById(R.id.input_cardPwd), "6");
		card.findViewById(R.id.ht_inputbtn).performClick();
		expectShown("充值卡无效，充值未完成");
		assertArrayEquals(new String[] { "card", "0", "0" }, lastOrder());

		// for another account: the password opens once the account is typed twice, which must match
		Activity other = path(main, false, 0, 0);
		View password = other.findViewById(R.id.input_cardPwd);
		assertFalse(password.isFocusable());
		type(other.findViewById(R.id.input_cardNum), "13600000003");
		type(other.findViewById(R.id.ft_inputACC), "13600000004");
		password.performClick();
		assertTrue(password.isFocusable());
		type(password, "1234567890123456");
		other.findViewById(R.id.ht_inputbtn).performClick();
		toast("您两次输入的信息不一致，请重新输入");
	}

	@Test
	public void mobileCardFormatsTheNumberAndSendsTheListAmount() throws Exception {
		Activity main = main("13600000005");
		Activity mobile = path(main, true, 0, 3);
		assertEquals("50元", ((Spinner) mobile.findViewById(R.id.AMOUNT_SPINNER)).getSelectedItem());
		type(mobile.findViewById(R.id.CARD_NO_EDIT), "1234567890123456");
		type(mobile.findViewById(R.id.PASSWORD_EDIT), "123456789012345678");
		mobile.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		toast("您输入的充值卡卡号错误，请核对您的充值卡卡号重新输入。");
		type(mobile.findViewById(R.id.CARD_NO_EDIT), "7");
		assertEquals("1234 5678 9012 3456 7", ((EditText) mobile.findViewById(R.id.CARD_NO_EDIT)).getText().toString());
		mobile.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		expectShown("充值卡无效，充值未完成");
		assertArrayEquals(new String[] { "card", "50", "0" }, lastOrder());

		// Unicom card for another account: the account typed twice must match
		Activity unicom = path(main, false, 1, 4);
		type(unicom.findViewById(R.id.ACCOUNT_EDIT), "13600000006");
		type(unicom.findViewById(R.id.PHONE_CONFIRM_EDIT), "13600000007");
		unicom.findViewById(R.id.CARD_NO_EDIT).performClick();
		type(unicom.findViewById(R.id.CARD_NO_EDIT), "123456789012345");
		type(unicom.findViewById(R.id.PASSWORD_EDIT), "1234567890123456789");
		unicom.findViewById(R.id.HEAD_MOTHERLAND_RIGHT).performClick();
		toast("您两次输入的信息不一致，请重新输入");

		// opened with no extras at all: the form still shows, on its default amount
		Activity bare = Host.start(new Intent(main, HBHandFillApp.class));
		assertEquals("100元", ((Spinner) bare.findViewById(R.id.AMOUNT_SPINNER)).getSelectedItem());
	}

	@Test
	public void moreCardsBuildTheServersFormAndSendIt() throws Exception {
		Activity main = main("13600000008");
		Activity form = moreCardsForm(main, true);
		assertEquals("100", ((EditText) field(form, 2)).getText().toString());
		form.findViewById(R.id.ht_inputbtn).performClick();
		toast("您输入的内容不完整，请重新输入。");
		type(field(form, 0), "12345678901234567");
		type(field(form, 1), "123456789012345678");
		form.findViewById(R.id.ht_inputbtn).performClick();
		expectShown("充值卡无效，充值未完成");
		assertArrayEquals(new String[] { "card", "100", "0" }, lastOrder());

		// for another account the server's form asks for the account twice
		Activity other = moreCardsForm(main, false);
		type(field(other, 0), "13600000009");
		type(field(other, 1), "13600000010");
		other.findViewById(R.id.ht_inputbtn).performClick();
		toast("充值账号您两次输入的信息不一致，请重新输入");
	}
}
