package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "more" tab (PersonalScreen) and the settings centre (SettingCenterApp). */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Rule
	public final Host.Server server = new Host.Server();

	/**
	 * Casts the view to TextView and returns its text as a String.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view; returns the screen the app asks for. */
	static String opens(View view) throws InterruptedException {
		// nextIntent stretches 5000 ms to 20 s, so a tap that opens nothing costs the full 20 s
		// before null is returned.
		view.performClick();
		Intent intent = Host.nextIntent(5000);
		// The short class name is relative to the app package, for example
		// ".ui.activity.AccountApp".
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	/** The menu row (账号管理 or 设置) of the "more" tab. */
	static View menu(Activity more, int menuId) {
		// The id names a container; its first child holds the personalmenuitem view that handles
		// the tap.
		return ((ViewGroup) more.findViewById(menuId)).getChildAt(0).findViewById(R.id.personalmenuitem);
	}

	@Test
	public void moreTabShowsTheAccountAndOpensItsScreens() throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(Host.registerScreen(), "13700001111");
		// Balance and version are set after registration; the tab fetches them when it loads,
		// hence the wait below.
		StandInServer.setBalance(AppConfig.getUserAccount(), "12.50");
		StandInServer.setVersion("1.1");
		Activity more = Host.tab(main, "more");
		// The wait ends only when the balance, the status text and the version button are all in
		// place.
		Host.waitFor(() -> "12.50".equals(text(more, R.id.vip_hint)) && "未开通".equals(text(more, R.id.pol_user_infohead_datevalue))
				&& more.findViewById(R.id.set_button).isShown());
		assertEquals("余额：", text(more, R.id.pol_vip_value)); // the balance's label
		assertEquals("账号：" + AppConfig.getUserAccount(), text(more, R.id.account_text));
		assertEquals("电话：13700001111", text(more, R.id.phone_text));
		assertEquals("未设昵称", text(more, R.id.nickname_text));
		assertEquals("普通会员", text(more, R.id.pol_user_infohead_namevalue));
		assertEquals("1.1", text(more, R.id.set_button));

		assertEquals(".ui.activity.HBInnerWebView", opens(more.findViewById(R.id.changeavatar_layout)));
		assertEquals(".ui.fill.HBFillListApp", opens(more.findViewById(R.id.avatar_button)));
		assertEquals(".ui.activity.HBEditNameApp", opens(more.findViewById(R.id.nickname_text)));
		assertEquals(".ui.activity.AccountApp", opens(menu(more, R.id.account_menu)));
		assertEquals(".ui.fill.SettingCenterApp", opens(menu(more, R.id.settings_menu)));

		// without a network the menu asks to set one up and opens nothing
		ConnectivityManager cm = (ConnectivityManager) more.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Setting the active network info to null makes the connectivity manager report no
		// network, so the menu shows a dialog instead of opening a screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(opens(menu(more, R.id.settings_menu)));
		assertEquals("网络不可用，是否设置网络？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText());
	}

	@Test
	public void avatarDialogTakesThePictureChosen() throws Exception {
		// The register result is cast to HBMainScreen, as a new phone leads straight to the main
		// screen.
		Activity more = Host.tab((HBMainScreen) Host.register(Host.registerScreen(), "13700001112"), "more");
		more.findViewById(R.id.avatar_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_camera).performClick();
		// The camera button asks for an IMAGE_CAPTURE intent; cancel then closes the dialog.
		assertEquals("android.media.action.IMAGE_CAPTURE", Host.nextIntent(1000).getAction());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());

		// The second avatar tap shows the same dialog object again, so the old reference is used
		// for the gallery button.
		more.findViewById(R.id.avatar_view).performClick();
		dialog.findViewById(R.id.btn_gallery).performClick();
		Intent gallery = Host.nextIntent(1000);
		// Feeding the gallery pick back as a result makes the screen ask for a crop of that image.
		shadowOf(more).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
		Intent crop = Host.nextIntent(1000);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
		// A 70 by 70 bitmap in the "data" extra stands as the cropped picture; after it the dialog
		// is closed and a local avatar is set.
		shadowOf(more).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		assertFalse(dialog.isShowing());
		assertTrue(MaxApplication.getInstance().getLocalAvatar() != null);
	}

	@Test
	public void settingsCentreKeepsItsSwitchesAndOpensItsRows() throws Exception {
		Activity more = Host.tab((HBMainScreen) Host.register(Host.registerScreen(), "13700001113"), "more");
		menu(more, R.id.settings_menu).performClick();
		Activity centre = Host.follow(more, 5000);
		// The status text comes from the server, so the centre is ready once it is shown.
		Host.waitFor(() -> "未开通".equals(text(centre, R.id.tv_item_setting_status_content)));

		assertEquals("自动接听", ((TextView) ((ViewGroup) centre.findViewById(R.id.rl_answer_switch)).getChildAt(0)).getText().toString());
		// The head switch is changed through the server and confirmed by a toast; the answer and
		// local switches only set app state.
		centre.findViewById(R.id.rl_head_switch).performClick();
		Host.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		centre.findViewById(R.id.rl_answer_switch).performClick();
		centre.findViewById(R.id.rl_local_switch).performClick();
		assertTrue(MaxApplication.autoAnswerEnabled);
		// The local switches are kept in the "shared_file" preferences under "answer_switch" and
		// "local_switch".
		SharedPreferences file = centre.getSharedPreferences("shared_file", 0);
		assertTrue(file.getBoolean("answer_switch", false) && file.getBoolean("local_switch", false));
		// opened again, it shows the show-number switch as the server keeps it and the local ones as stored
		Activity again = Host.start(centre.getIntent());
		// The head switch waits on the server's answer; the two local ones are already on when the
		// screen is built.
		Host.waitFor(() -> switchOn(again, R.id.btn_head_switch));
		assertTrue(switchOn(again, R.id.btn_answer_switch) && switchOn(again, R.id.btn_local_switch));

		assertEquals(".ui.activity.ContactsBackUpApp", opens(row(centre, R.id.ly_item_setting_block)));
		assertEquals(".ui.activity.HBFeedBackActivity", opens(row(centre, R.id.ly_item_setting_status)));
		assertEquals(".ui.activity.HBAboutActivity", opens(row(centre, R.id.ly_item_setting_about)));
		assertEquals(".ui.activity.HBVIPShowNumber", opens(centre.findViewById(R.id.rl_sing_switch)));
	}

	private static View row(Activity centre, int blockId) {
		// Like menu(): the block's first child holds the ll_center_item view that takes the tap.
		return ((ViewGroup) centre.findViewById(blockId)).getChildAt(0).findViewById(R.id.ll_center_item);
	}

	private static boolean switchOn(Activity centre, int iconId) {
		View icon = centre.findViewById(iconId);
		// A switch with no background counts as off; otherwise it is on only if its background was
		// created from the switch_on drawable.
		return icon.getBackground() != null && shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.switch_on;
	}
}
