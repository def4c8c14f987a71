package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.AccountApp;
import com.weltanix.app.ui.fill.SettingCenterApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests for the account screen reached from the more tab: password and nickname
 * changes, switching to another registered account, backgrounds and avatars stored per account,
 * and the balance-first switch. Each test registers its own phone, waits for login and opens the
 * account screen. Child screens are started with Host.follow, and their results are fed back by
 * hand through shadowOf(...).receiveResult. The back helper replays the account result to the more
 * tab and pauses and resumes the main screen, and only then are the tab's views checked.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Supplies the StandInServer that registration, login and uploads talk to.
	 */
	@Rule
	public final Host.Server server = new Host.Server();

	/**
	 * Set by account(); the avatar test replaces both after relaunching the app.
	 */
	private HBMainScreen main;
	private Activity more;

	@After
	public void deleteBackground() {
		// Runs after every test and removes the background file of whichever account is logged in
		// at that moment. The switching test deletes its first account's file itself, because the
		// current account has changed by then.
		new File("/data/data/com.weltanix.app/sqb/bg/" + AppConfig.getUserAccount() + "bg.jpg").delete();
	}

	/** Registers a phone, opens the "more" tab and on it the account screen. */
	private Activity account(String phone) throws Exception {
		main = (HBMainScreen) Host.register(Host.registerScreen(), phone);
		// Later steps read AppConfig's account and password, so login must have finished first.
		Host.waitFor(() -> MaxApplication.getInstance().isLoggedIn());
		more = Host.tab(main, "more");
		return open(more, "账号管理");
	}

	/** Taps a menu row (its tag is its title) and starts the screen it asks for. */
	private static Activity open(Activity from, String row) throws Exception {
		tap(from, row);
		return Host.follow(from, 3000);
	}

	private static void tap(Activity from, Object tag) {
		// Searches the whole window by tag, so the tag can be a row title or, for the picture
		// grid, an Integer position.
		from.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The account screen closes: its result goes to the "more" tab, and the main screen comes back to the front. */
	private void back(Activity account) {
		// Hands the account screen's result code to the more tab, then pauses and resumes the main
		// screen so the tab can refresh what it shows.
		shadowOf(more).receiveResult(account.getIntent(), shadowOf(account).getResultCode(), null);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
	}

	/** The picture the "more" tab shows as its background. */
	private Bitmap shown() {
		return ((BitmapDrawable) more.findViewById(R.id.personalmainlayout).getBackground()).getBitmap();
	}

	/** On the account screen: the third picture of the built-in set becomes the background. */
	private static void builtInBackground(Activity account) throws Exception {
		tap(account, "更换背景图");
		// btn_delete in the chooser dialog leads to the built-in picture set.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		Intent choose = Host.nextIntent(1000);
		Activity bg = Host.start(choose);
		tap(bg, 2); // the third picture
		bg.findViewById(R.id.andbenchmarktesting_button).performClick();
		// The picker's result code is delivered to the account screen by hand.
		shadowOf(account).receiveResult(choose, shadowOf(bg).getResultCode(), null);
	}

	/** On the account screen: a photo from the camera, cropped to a face of this colour, becomes the avatar and is uploaded. */
	private static void cameraAvatar(Activity account, int color) throws Exception {
		tap(account, "更换头像");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		Intent camera = Host.nextIntent(1000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A 160 by 120 photo goes to the crop step and a 70 by 70 face comes back. The crop intent
		// must ask for 70 pixels wide, which puts the avatar's centre at (35, 35).
		Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888), face = Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888);
		shadowOf(account).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Intent crop = Host.nextIntent(1000);
		assertEquals(70, crop.getIntExtra("outputX", 0));
		face.eraseColor(color);
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", face));
		URL uploaded = new URL("http://127.0.0.1:8960/avatar/" + AppConfig.getUserAccount());
		// Polls the server's avatar address for this account until it answers with image/png;
		// connection errors count as not yet uploaded.
		Host.waitFor(() -> {
			try {
				return "image/png".equals(((HttpURLConnection) uploaded.openConnection()).getContentType());
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** The colour in the middle of the avatar the "more" tab shows. */
	private int avatarShown() {
		return ((BitmapDrawable) more.findViewById(R.id.avatar_view).getBackground()).getBitmap().getPixel(35, 35);
	}

	@Test
	public void passwordAndNicknameChangesAreCheckedStoredAndShown() throws Exception {
		Activity account = account("13400001111");
		String old = AppConfig.getPassword();
		Activity pwd = open(account, "修改密码");
		// There are three submissions: a wrong old password, a mismatched confirmation, then a
		// valid change. Each failure has its own toast, and only the last stores 2468 as the
		// password.
		type(pwd, R.id.old_password, old + "9");
		type(pwd, R.id.new_password, "2468");
		type(pwd, R.id.confirm_password, "2468");
		pwd.findViewById(R.id.title_btn).performClick();
		assertEquals("您输入的旧密码不正确，请重新输入。", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.old_password, old);
		type(pwd, R.id.confirm_password, "2469");
		pwd.findViewById(R.id.title_btn).performClick();
		assertEquals("您输入的修改密码不一致，请核对后再修改。", ShadowToast.getTextOfLatestToast());
		type(pwd, R.id.confirm_password, "2468");
		pwd.findViewById(R.id.title_btn).performClick();
		Host.waitFor(pwd::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2468", AppConfig.getPassword());

		Activity name = open(account, "修改昵称"); // the server takes it with the new password only
		type(name, R.id.name_input, "小明");
		name.findViewById(R.id.title_btn).performClick();
		Host.waitFor(name::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		back(account);
		assertEquals("小明", ((TextView) more.findViewById(R.id.nickname_text)).getText().toString());
	}

	@Test
	public void switchingAccountLogsTheOldOneOutAndTheNewOneInWithItsOwnAvatarAndBackground() throws Exception {
		Host.register(Host.registerScreen(), "13400003333");
		String other = AppConfig.getUserAccount(), otherPwd = AppConfig.getPassword();
		Activity account = account("13400002222");
		String first = AppConfig.getUserAccount();
		cameraAvatar(account, Color.RED); // this account's own avatar and background, shown on the tab
		builtInBackground(account);
		back(account);
		account = open(more, "账号管理");
		Activity login = open(account, "切换账号");
		// The login screen opens with an empty account field rather than the current account.
		assertEquals("", ((TextView) login.findViewById(R.id.loginAcc)).getText().toString());
		type(login, R.id.loginAcc, other);
		type(login, R.id.loginPwd, otherPwd);
		login.findViewById(R.id.tv_header_back).performClick();
		Host.waitFor(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(other, AppConfig.getUserAccount());
		// The phone follows the account: logging in with the first registered account and password
		// restores its phone.
		assertEquals("13400003333", AppConfig.getUserPhone());
		back(account); // the tab shows the other account's own: the placeholder avatar, the default background
		// getCreatedFromResId identifies the placeholder drawables, which shows that the first
		// account's red avatar and built-in background did not carry over.
		assertEquals(R.drawable.avatar_icon, shadowOf(more.findViewById(R.id.avatar_view).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.wood, shadowOf(more.findViewById(R.id.personalmainlayout).getBackground()).getCreatedFromResId());
		new File("/data/data/com.weltanix.app/sqb/bg/" + first + "bg.jpg").delete();
	}

	@Test
	public void backgroundsFromTheBuiltInSetAndFromTheGalleryAreStoredPerAccountAndShown() throws Exception {
		Activity account = account("13400004444");
		Bitmap before = shown(); // the default one
		builtInBackground(account);
		back(account);
		// A built-in choice stores the drawable's resource id as text under the account's key. A
		// gallery pick stores -1, as checked below, and "0" is the default passed for when nothing
		// is stored.
		assertEquals(String.valueOf(R.drawable.wallpaper02), SettingCenterApp.loadSetting(more, AppConfig.getUserAccount(), "0"));
		File stored = new File("/data/data/com.weltanix.app/sqb/bg/" + AppConfig.getUserAccount() + "bg.jpg");
		assertTrue(stored.exists());
		assertNotSame(before, shown());

		account = open(more, "账号管理");
		tap(account, "更换背景图");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		// With no mounted external storage the gallery is refused with a toast; mounting it lets
		// the same taps start the picker.
		assertEquals("请您先插入内存卡", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(account, "更换背景图");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
		Intent pick = Host.nextIntent(1000);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = Host.nextIntent(1000);
		assertEquals(picked, crop.getData());
		// The crop intent names its output file through EXTRA_OUTPUT, and its parent directory may
		// not exist yet.
		File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cut.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cut)) { // the crop screen writes its cut where it is told
			Bitmap.createBitmap(96, 73, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK, new Intent());
		back(account);
		assertEquals("-1", SettingCenterApp.loadSetting(more, AppConfig.getUserAccount(), "0"));
		// The stored background must be a byte-for-byte copy of the cut, and the tab must show it
		// at its width of 96.
		assertArrayEquals(Files.readAllBytes(cut.toPath()), Files.readAllBytes(stored.toPath()));
		assertEquals(96, shown().getWidth());
	}

	@Test
	public void avatarFromTheCameraIsCroppedUploadedAndShownOverTheServersOne() throws Exception {
		Activity account = account("13400006666");
		// With checkActivities on, starting an intent that no activity resolves fails. The camera
		// row must then show a toast and close the popup.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // first on a device with no camera app
		tap(account, "更换头像");
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.btn_camera).performClick();
		assertEquals("没有找到相机", ShadowToast.getTextOfLatestToast());
		assertFalse(popup.isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		cameraAvatar(account, Color.RED);
		back(account);
		assertEquals(Color.RED, avatarShown());

		// a later run logs in again and loads the server's avatar; one chosen after that shows in its place
		MaxApplication.getInstance().logout(); // the process ends: not logged in, no server avatar held
		// AppStart.launch runs the splash and follows its timer to the main screen with the stored
		// account.
		main = (HBMainScreen) AppStart.launch();
		more = Host.tab(main, "more");
		// The avatar chosen next must win over the server's one loaded at login, so blue replaces
		// red.
		Host.waitFor(() -> MaxApplication.getInstance().getUserAvatar() != null);
		account = open(more, "账号管理");
		cameraAvatar(account, Color.BLUE);
		back(account);
		assertEquals(Color.BLUE, avatarShown());
	}

	@Test
	public void balanceFirstSwitchIsSentStoredAndShown() throws Exception {
		Activity account = account("13400005555");
		// The switch shows on once the account screen has loaded its state. One tap turns it off,
		// sends the change and stores false under balanceSwitchKey.
		Host.waitFor(() -> shadowOf(account.findViewById(R.id.img_off_on).getBackground()).getCreatedFromResId() == R.drawable.switch_on);
		account.findViewById(R.id.switch_layout).performClick();
		Host.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.switch_off, shadowOf(account.findViewById(R.id.img_off_on).getBackground()).getCreatedFromResId());
		assertEquals(false, SettingCenterApp.loadSetting(account, AccountApp.balanceSwitchKey, true));

		Activity again = open(more, "账号管理");
		// A freshly opened account screen must read the stored off state.
		assertEquals(R.drawable.switch_off, shadowOf(again.findViewById(R.id.img_off_on).getBackground()).getCreatedFromResId());
		again.findViewById(R.id.layout_tilte_back).performClick();
		assertTrue(again.isFinishing());
	}
}
