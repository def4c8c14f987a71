/*
 * Activity for the user's profile, showing account, phone, nickname, avatar, background image and
 * two menus, with a bottom dialog for picking an avatar. onCreate binds views to listeners that
 * are created with the screen itself. onResume refreshes texts and images from AppConfig and
 * MaxApplication and starts threads for user info and version data, both reporting to
 * updateHandler. In the avatar flow, onActivityResult sends a camera or gallery result to a crop
 * activity under PHOTO_CROP, then makes the cropped bitmap the app avatar and writes it to a
 * per-account cache file. Static helpers act on a screen passed in, through its package-visible
 * fields.
 */
package com.weltanix.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.activity.HBInnerWebView;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.LoginState;
import com.weltanix.app.util.ToastMessage;
import com.weltanix.app.util.DialogUtil;
import com.weltanix.app.util.CheckUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import sqb.max.AppInfo;
import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.UserInfoRequest;
import sqb.max.webinterface.UpdateInfoRequest;

/**
 * 用户信息界面
 */
public class PersonalScreen extends Activity {

	Button logoutButton;
	Button settingsButton;
	TextView nameText;
	TextView birthdayText;
	TextView genderText;
	TextView regionText;
	TextView levelText;
	TextView vipHintText;
	TextView vipValueText;
	TextView passwordText;
	private ImageView avatarView;
	private FrameLayout backgroundLayout;
	Context activityContext;
	Dialog pickerDialog;
	LinearLayout userInfoLayout;
	LinearLayout vipLayout;
	String accountMenuTitle = "账号管理";
	String settingsMenuTitle = "设置";
	/**
	 * Each array holds one title, so addMenuItems gives each menu a single item with the
	 * single-item background.
	 */
	private String[] accountMenuItems = { accountMenuTitle };
	private String[] settingsMenuItems = { settingsMenuTitle };

	private Button cameraButton;
	private Button albumButton;
	private Button hiddenButton;
	private Button cancelButton;
	private Button avatarButton;

	private TextView accountText;
	private TextView phoneText;
	private TextView nicknameText;
	private LinearLayout nicknameLayout;

	/**
	 * Set once in onCreate. It is used when no background file is found and when the background is
	 * removed; 0 means onResume applies no default.
	 */
	private int defaultBgResId;
	/**
	 * 当前背景图片
	 */
	private Drawable bgDrawable;
	/**
	 * Account the current bgDrawable was loaded for, stored through String.valueOf, so a null
	 * account is kept as "null".
	 */
	private String bgAccount;
	private LinearLayout changeAvatarLayout;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	static final int PHOTO_WITH_CAMERA = 104;
	static final int PHOTO_WITH_DATA = 105;
	private final static int PHOTO_CROP = 106;
	static final int BACKGROUND_REMOVED = 263;

	/**
	 * Replaced on every resume; checkNewVersion reads the update URL from it.
	 */
	UpdateInfoRequest versionTask;

	/**
	 * In updateVipVisibility, -1 hides the VIP hint and value, and any other value shows them.
	 */
	int loginStatus;
	int defaultFlag;

	/**
	 * 用户id
	 */
	String userId = "0";
	String pageUrl;
	private boolean cropPending = false;
	/**
	 * Subtracted from the crop output size; at 0 the output is 70 by 70.
	 */
	private static final int PADDING = 0;

	/**
	 * 创建裁剪的Intent
	 */
	private static Intent createCropIntent(Bitmap bmp, Uri uri) {
		// A given bitmap goes in the "data" extra; a given uri becomes the data, and its
		// setDataAndType replaces the type set for the bitmap. return-data asks the crop activity
		// to return the image in the result's "data" extra, which the PHOTO_CROP branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (bmp != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", bmp);
			intent.putExtras(bundle);
			intent.setType("image/*");
		}
		if (uri != null) {
			intent.setDataAndType(uri, "image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 70 - PADDING);
		intent.putExtra("outputY", 70 - PADDING);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	/**
	 * 添加菜单条目
	 */
	private void addMenuItems(LinearLayout layout, String[] menuItems) {
		int len = menuItems.length;
		for (int i = 0; i < len; i++) {
			View v = LayoutInflater.from(activityContext).inflate(
					R.layout.setting_item, null);
			LinearLayout menuItem = (LinearLayout) v
					.findViewById(R.id.personalmenuitem);
			TextView tv = (TextView) v.findViewById(R.id.menuitem_title);
			// Background by position: a lone item gets the single style, otherwise the first gets
			// top, the last bottom and the rest mid; for example 3 items give top, mid, bottom.
			int res = len == 1 ? R.drawable.menu_item_single_bg
					: (i == 0 ? R.drawable.menu_item_top_bg
							: (i == len - 1 ? R.drawable.menu_item_bottom_bg
									: R.drawable.menu_item_mid_bg));
			menuItem.setOnClickListener(menuItemClickListener);
			menuItem.setBackgroundResource(res);
			// Each item is tagged with its own title, while all items share menuItemClickListener.
			menuItem.setTag(menuItems[i]);
			tv.setText(menuItems[i]);
			layout.addView(v);
		}
	}

	/**
	 * 比较服务器版本与当前版本，有新版本时打开下载页面
	 */
	static void checkNewVersion(PersonalScreen screen) {
		AppLog.dump("queryVersionInfo.getUpdateVersion()",
				screen.versionTask.updateFullUrl());
		AppLog.dump("oldVersion",
				CheckUtil.parseVersion(AppInfo.getVersion()) + "");
		// An empty update URL counts as no newer version and shows the up-to-date toast.
		if (screen.versionTask != null
				&& !"".equals(screen.versionTask.updateFullUrl())) {
			// The URL is parsed to a number, turned back into a string and parsed again before it
			// is compared with the installed version.
			int newVersion = CheckUtil.parseVersion(String.valueOf(CheckUtil
					.parseVersion(screen.versionTask.updateFullUrl())));
			int oldVersion = CheckUtil.parseVersion(AppInfo.getVersion());
			AppLog.trace("newVersion==>" + newVersion + "=== || oldVersion==>"
					+ oldVersion);
			// Only a strictly larger number opens HBInnerWebView with pageUrl and the download
			// URL; an equal or lower one shows the up-to-date toast.
			if (newVersion > oldVersion) {
				Intent intent = new Intent();
				intent.putExtra("title", "新版本");
				intent.putExtra("url", screen.pageUrl);
				intent.putExtra("downurl", screen.versionTask.getUpdateUrl());
				intent.setClass(screen.activityContext, HBInnerWebView.class);
				screen.startActivity(intent);
			} else {
				new ToastMessage(screen.activityContext, "当前版本已经是最新版本");
			}
		} else {
			new ToastMessage(screen.activityContext, "当前版本已经是最新版本");
		}
	}

	/**
	 * 首次进入时提示当前账号和密码
	 */
	static void showFirstRunTip(PersonalScreen screen) {
		// Only runs when a password is stored.
		if (AppConfig.getPassword() != null
				&& !"".equals(AppConfig.getPassword())) {
			SharedPreferences sharedPreferences = screen.getSharedPreferences(
					"default_settings", MODE_PRIVATE);
			// A true isFirstRun here means the tip was already shown. The flag is committed before
			// the dialog opens, so the tip appears at most once per preferences file.
			if (!sharedPreferences.getBoolean("isFirstRun", false)) {
				sharedPreferences.edit().putBoolean("isFirstRun", true)
						.commit();
				String tip = "亲，您当前的账号为：" + AppConfig.getUserAccount()
						+ ", 密码为：" + AppConfig.getPassword()
						+ "，您可通过'账号服务'功能更改密码。";
				DialogUtil.showTripleTextDialog(screen.activityContext, "温馨提示", tip, "我知道了");
			}
		}
	}

	/**
	 * 根据状态显示或隐藏VIP信息
	 */
	static void updateVipVisibility(PersonalScreen screen) {
		// -1 hides both VIP views; any other status shows them.
		if (screen.loginStatus != -1) {
			screen.vipHintText.setVisibility(View.VISIBLE);
			screen.vipValueText.setVisibility(View.VISIBLE);
		} else {
			screen.vipHintText.setVisibility(View.GONE);
			screen.vipValueText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
		if (resultCode == RESULT_OK) {
			Bitmap mBitmap = null;
			switch (requestCode) {
			case PHOTO_WITH_CAMERA: // 从摄像头获取返回的照片
				try {
					// Uses the bitmap in "data" when present, otherwise the result's uri, and
					// sends it to cropping. An exception here is only printed, and cropPending is
					// set either way.
					mBitmap = (Bitmap) data.getParcelableExtra("data");
					Uri imgUri = mBitmap == null ? data.getData() : null;
					Intent intent = createCropIntent(mBitmap, imgUri);
					startActivityForResult(intent, PHOTO_CROP);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				cropPending = true;
				break;

			case PHOTO_WITH_DATA:
				// With no data the picker dialog is dismissed and nothing is cropped.
				if (data == null) {
					pickerDialog.dismiss();
					return;
				}
				Uri pickedUri = data.getData();
				Intent cropIntent = createCropIntent(null, pickedUri);
				startActivityForResult(cropIntent, PHOTO_CROP);
				break;
			case BACKGROUND_REMOVED: // 移除背景
				// Restores the default background, recycles the custom bitmap and clears
				// bgDrawable, so the next onResume reads the background file again.
				if (null != bgDrawable) {
					backgroundLayout.setBackgroundResource(defaultBgResId);
					((BitmapDrawable) bgDrawable).getBitmap().recycle();
					System.gc();
					bgDrawable = null;
				}
				break;
			case PHOTO_CROP: // 裁剪后的图片保存

				Bitmap bitmap;
				if (data == null) {
					pickerDialog.dismiss();
					return;
				}
				// The cropped image is PNG-compressed into memory, set as the app's avatar and
				// written to a file named after the account in the cache directory.
				bitmap = (Bitmap) data.getParcelableExtra("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
					BitmapDrawable avatar = new BitmapDrawable(bitmap);
					MaxApplication.getInstance().updateAvatar(avatar);
					// The account's cache file is overwritten on every crop.
					File file = new File(getCacheDir(), AppConfig.getUserAccount() + "temp.png");
					// A failed write is only printed; the in-memory avatar is already updated by
					// then.
					try {
						byte[] aa = stream.toByteArray();
						FileOutputStream fileoutputStream = new FileOutputStream(
								file);
						fileoutputStream.write(aa);
						fileoutputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (file.exists()) {
					}
					// The dialog is dismissed only when a bitmap came back; a null bitmap leaves
					// it open.
					pickerDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);

		// Kept so that listeners, the dialog and the static helpers can reach a Context through
		// the screen.
		activityContext = this;

		accountText = (TextView) findViewById(R.id.account_text);
		phoneText = (TextView) findViewById(R.id.phone_text);
		avatarButton = (Button) findViewById(R.id.avatar_button);
		vipValueText = (TextView) findViewById(R.id.pol_vip_value);
		vipHintText = (TextView) findViewById(R.id.vip_hint);
		passwordText = (TextView) findViewById(R.id.password_text);

		avatarView = (ImageView) findViewById(R.id.avatar_view);
		backgroundLayout = (FrameLayout) findViewById(R.id.personalmainlayout);

		nicknameText = (TextView) findViewById(R.id.nickname_text);
		nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);

		// Nickname row, avatar button, phone text, avatar image and, below, the info header all
		// share mainClickListener.
		nicknameLayout.setOnClickListener(mainClickListener);
		avatarButton.setOnClickListener(mainClickListener);
		phoneText.setOnClickListener(mainClickListener);
		avatarView.setOnClickListener(mainClickListener);
		nicknameText.setOnClickListener(mainClickListener);

		nicknameText.setText("未设昵称");

		LinearLayout accountMenu = (LinearLayout) findViewById(R.id.account_menu);
		LinearLayout settingsMenu = (LinearLayout) findViewById(R.id.settings_menu);
		userInfoLayout = (LinearLayout) findViewById(R.id.pol_user_infohead);
		nameText = (TextView) userInfoLayout
				.findViewById(R.id.pol_user_infohead_namevalue);
		birthdayText = (TextView) userInfoLayout
				.findViewById(R.id.pol_user_infohead_datevalue);
		vipLayout = (LinearLayout) userInfoLayout
				.findViewById(R.id.pol_user_vipBg);
		genderText = (TextView) userInfoLayout
				.findViewById(R.id.pol_user_infohead_gendervalue);
		regionText = (TextView) userInfoLayout
				.findViewById(R.id.pol_user_infohead_regionvalue);
		levelText = (TextView) userInfoLayout
				.findViewById(R.id.pol_user_infohead_levelvalue);
		userInfoLayout.setOnClickListener(mainClickListener);
		addMenuItems(accountMenu, accountMenuItems);
		addMenuItems(settingsMenu, settingsMenuItems);
		logoutButton = (Button) findViewById(R.id.logout_button);
		settingsButton = (Button) findViewById(R.id.set_button);
		changeAvatarLayout = (LinearLayout) findViewById(R.id.changeavatar_layout);
		// The change-avatar row uses the same listener as the picker dialog's buttons.
		changeAvatarLayout.setOnClickListener(dialogClickListener);

		// Read once here; onResume and the background-removed branch use it.
		defaultBgResId = MaxApplication.getInstance().getDefaultBackground();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The dialog is built only for id 1 and then cached. Later calls return the cached dialog
		// whatever the id, and a first call with another id returns null.
		if (null == pickerDialog) {
			switch (id) {
			case 1:
				pickerDialog = new Dialog(activityContext,
						R.style.picture_dialog);
				pickerDialog.setContentView(R.layout.add_background);

				Window w = pickerDialog.getWindow();
				WindowManager.LayoutParams lp = w.getAttributes();
				// Shown full width at the bottom, with the content behind it dimmed and the
				// input-method slide animation.
				lp.gravity = Gravity.BOTTOM;
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				w.setWindowAnimations(android.R.style.Animation_InputMethod);

				cameraButton = (Button) pickerDialog
						.findViewById(R.id.btn_camera);
				albumButton = (Button) pickerDialog
						.findViewById(R.id.btn_gallery);
				hiddenButton = (Button) pickerDialog
						.findViewById(R.id.hidden_button);
				cancelButton = (Button) pickerDialog
						.findViewById(R.id.btn_cancel);
				cameraButton.setOnClickListener(dialogClickListener);
				albumButton.setOnClickListener(dialogClickListener);
				// The third button is always hidden; camera, album and cancel share
				// dialogClickListener.
				hiddenButton.setVisibility(View.GONE);
				cancelButton.setOnClickListener(dialogClickListener);

				break;

			default:
				break;
			}
		}
		return pickerDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The account's local avatar is applied first, else the placeholder, so the previous
		// account's is never kept. A non-null user avatar replaces it below when logged in.
		Drawable localAvatar = MaxApplication.getInstance().getLocalAvatar();
		if (localAvatar != null)
			avatarView.setBackgroundDrawable(localAvatar);
		else
			avatarView.setBackgroundResource(R.drawable.avatar_icon);

		String account = AppConfig.getUserAccount();
		String nick = AppConfig.getNickname();
		String phone = AppConfig.getUserPhone();
		// Network state is refreshed into a shared static on each resume; 0 skips the user-info
		// request below.
		LoginState.networkState = LoginState.getNetworkState(activityContext);

		if (MaxApplication.getInstance().isLoggedIn()) {
			// 已登录
			if (null != account && !"".equals(account)) {
				phoneText.setText("电话：" + phone);
				accountText.setText("账号：" + account);
				
				AppLog.log("昵称全：" + nick);
				
				if (null != nick && !"".equals(nick)) {
					// Nicknames longer than 10 characters are cut to their first 10; for example,
					// 12 characters show as 10.
					if (nick.length() > 10) {
						nick = nick.substring(0, 10);
						AppLog.log("昵称：" + nick);
					}
					
					nicknameText.setText(nick);
				} else
					nicknameText.setText("未设昵称");
				// Screens 320 wide or narrower allow 4 ems for the nickname, wider ones 5.
				if (MaxApplication.getInstance().screenWidth <= 320)
					nicknameText.setMaxEms(4);
				else
					nicknameText.setMaxEms(5);
				// 获取头像
				Drawable avatarDrawable = MaxApplication.getInstance()
						.getUserAvatar();
				// A null user avatar keeps the local avatar or placeholder set above.
				if (avatarDrawable != null)
					avatarView.setBackgroundDrawable(avatarDrawable);

				if (LoginState.networkState != 0) {
					// 获取用户信息数据
					UserInfoRequest usertask = new UserInfoRequest(
							updateHandler);
					new Thread(usertask).start();
				}
			}
		} else {
			// 未登录
			nicknameText.setText("未登录");
			// When logged out, phone and account are filled only if both are non-empty; otherwise
			// the earlier texts stay.
			if (null != phone && !"".equals(phone) && null != account
					&& !"".equals(account)) {
				phoneText.setText("电话：" + phone);
				accountText.setText("账号：" + account);
			}
		}

		// Read while no background is held or when the account changed. The path is built from the
		// account, so a null account gives "nullbg.jpg". A missing file leaves bgDrawable null, and
		// the next resume tries again.
		if (bgDrawable == null || !String.valueOf(account).equals(bgAccount)) {
			bgAccount = String.valueOf(account);
			bgDrawable = Drawable
					.createFromPath("/data/data/com.weltanix.app/sqb/bg/"
							+ account + "bg.jpg");
			// The default resource is applied only when it is non-zero; otherwise the layout keeps
			// its current background.
			if (bgDrawable != null) {
				backgroundLayout.setBackgroundDrawable(bgDrawable);
			} else if (defaultBgResId != 0) {
				backgroundLayout.setBackgroundResource(defaultBgResId);
			}
		}

		// Starts a new version request thread on every resume; its result goes to updateHandler.
		versionTask = new UpdateInfoRequest(updateHandler);
		new Thread(versionTask).start();

	}

	/**
	 * 主界面按钮监听
	 */
	private View.OnClickListener mainClickListener = new PersonalClickListener(
			this);

	/**
	 * These listeners and the handler are created by field initializers while the screen is being
	 * constructed, so they receive it before onCreate binds any views.
	 */
	View.OnClickListener dialogClickListener = new PersonalAvatarClickListener(
			this);

	/**
	 * 菜单项监听
	 */
	private View.OnClickListener menuItemClickListener = new PersonalItemClickListener(
			this);

	/**
	 * Both request threads started in onResume post their results here.
	 */
	Handler updateHandler = new PersonalHandler(this);
}
