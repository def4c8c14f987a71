/*
 * Application subclass that holds process-wide state. onCreate sets the static instance and
 * appContext, which the static helpers here and all getInstance callers depend on. It then loads
 * the auto-answer switch, installs the crash handler, registers the network monitor and attaches
 * the push handlers. Unread counts and the push timestamp live in SharedPreferences; login,
 * avatars, number locations and page data live only in memory and reset with the process. The
 * intent helpers build an explicit or action intent and launch it with NEW_TASK.
 */
package sqb.max.project.im;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.weltanix.app.R;
import com.weltanix.app.network.NetworkMonitor;
import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.app.util.ActivityNavigator;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.CrashHandler;
import com.weltanix.app.util.ToastMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.ServiceInfoRequest;

/**
 * 应用程序类：保存全局状态（登录、主界面、未读数、号码归属地、头像、背景等）
 */
public class MaxApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before then.
	 */
	private static MaxApplication instance;
	/**
	 * Every static preferences helper reads through this field and throws NullPointerException if
	 * used before onCreate.
	 */
	public static Context appContext;

	/** 回拨来电自动接听开关 */
	public static boolean autoAnswerEnabled = false;

	/** 未读消息数按类型存放在此 SharedPreferences 中 */
	private static final String UNREAD_PREFS = "unread_num";

	/**
	 * Kept in memory only: login sets it without any check, and a new process starts logged out.
	 */
	private boolean loggedIn = false;
	private HBMainScreen mainScreen;
	private Activity rechargeScreen;
	private ServiceInfoRequest serviceInfo;
	private NetworkMonitor userNotifier;

	/** 号码 → 归属地 */
	private Map numberLocations = new HashMap();

	/**
	 * localAvatar caches the per-account file, userAvatar holds the server or newly chosen image,
	 * and defaultAvatar holds the contact default once it has loaded.
	 */
	private Drawable localAvatar;
	private Drawable userAvatar;
	private Drawable defaultAvatar;

	/**
	 * Starts as an empty string, so getSipCount returns a string even before setUrlType is called.
	 */
	private String urlType = "";
	private String url;
	private String bannerData;

	// 推送
	public List pushPackets;
	public Dialog dialog;
	public Map extras = new HashMap();
	public String fullUrl;

	// 屏幕
	public int screenWidth;
	public int screenHeight;
	public float density;
	public Map deviceInfo;

	// 联系人
	public Map contactNameMap = new HashMap();
	public Map contactsByName = new HashMap();
	public boolean contactsLoadEnabled = true;
	public boolean contactsReloaded;
	public boolean skipContactReload;
	public boolean favoritesChanged;
	public boolean ignoreContactChange;
	public boolean callLogChanged;

	// 图片缓存
	public Map drawableCache = new HashMap();
	public Map iconCache = new HashMap();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		// 自动接听开关保存在设置中心的shared_file里
		autoAnswerEnabled = ((Boolean) SettingCenterApp.loadSetting(this, SettingCenterApp.answerSwitchKey, Boolean.valueOf(false))).booleanValue();
		CrashHandler.getInstance().init(this);

		userNotifier = new NetworkMonitor();
		userNotifier.register(this);

		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.setMessageHandler(new PushMessageHandler(this));
		pushAgent.setNotificationClickHandler(new PushActionHandler(this));
	}

	public static MaxApplication getInstance() {
		return instance;
	}

	/* ********************* 未读消息数 ********************* */

	public static int getUnreadCount(String type) {
		// Mode 0 is MODE_PRIVATE; a type that was never stored reads as 0.
		return appContext.getSharedPreferences(UNREAD_PREFS, 0).getInt(type, 0);
	}

	public static void addUnreadCount(String type, int n) {
		SharedPreferences prefs = appContext.getSharedPreferences(UNREAD_PREFS, 0);
		// Adds to the stored value, so n may be negative: a count of 3 plus 2 stores 5, and commit
		// writes synchronously.
		prefs.edit().putInt(type, prefs.getInt(type, 0) + n).commit();
	}

	public static void clearUnreadCount(String type) {
		appContext.getSharedPreferences(UNREAD_PREFS, 0).edit().putInt(type, 0).commit();
	}

	/** 所有类型的未读数之和 */
	public static int getUnreadCount() {
		int total = 0;
		for (Object n : appContext.getSharedPreferences(UNREAD_PREFS, 0).getAll().values()) {
			// Entries that are not integers are skipped; counts a=2 and b=3 sum to 5.
			if (n instanceof Integer) {
				total += (Integer) n;
			}
		}
		return total;
	}

	public static void removeConversation(String type) {
		// Only the unread count for that type is reset.
		clearUnreadCount(type);
	}

	/* ********************* 推送拉取 ********************* */

	public static void setTimeStamp(String timeStamp) {
		PreferenceManager.getDefaultSharedPreferences(appContext).edit()
				.putString("notify_timestamp", timeStamp).commit();
	}

	public static String getTimeStamp() {
		// Empty until setTimeStamp has stored a value.
		return PreferenceManager.getDefaultSharedPreferences(appContext).getString(
				"notify_timestamp", "");
	}

	/** 拉取推送时使用的用户标识，即登录帐号 */
	public static String getPullParameter() {
		return AppConfig.getUserAccount();
	}

	/** 设备标识（ContextWrapper 已有 getDeviceId，故不用此名） */
	public static String getDeviceIdentifier() {
		return Settings.Secure.getString(appContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * action 为本应用的类名时打开该界面，否则按 action 构造；uri 非空时作为 data
	 */
	public static Intent createIntent(Context context, String action, String uri, Bundle bundle) {
		Intent intent;
		try {
			// A fully qualified class name that the class loader finds gives an explicit intent;
			// anything else, such as android.intent.action.VIEW, becomes an action intent.
			intent = new Intent(context, Class.forName(action));
		} catch (ClassNotFoundException e) {
			intent = new Intent(action);
		}
		// A blank or whitespace-only uri string sets no data.
		if (uri != null && uri.trim().length() > 0) {
			intent.setData(Uri.parse(uri));
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public static void launchIntent(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// Added because callers may pass the application context; launch errors, such as no
		// matching activity, are logged rather than thrown.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			AppLog.logError("MaxApplication", "launchIntent: " + e);
		}
	}

	/** 友盟消息的附加字段存入 extras */
	static void fillExtras(MaxApplication app, UMessage message) {
		// Cleared first so extras from an earlier message never remain; a message without extra
		// leaves the map empty.
		app.extras.clear();
		if (message.extra != null) {
			app.extras.putAll(message.extra);
		}
	}

	/* ********************* 登录 ********************* */

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/** 未登录时提示并转到登录界面 */
	public boolean isLoggedIn(Context context) {
		// Returns false after sending the user to the login screen, so callers can stop their
		// action.
		if (!loggedIn) {
			new ToastMessage(context, getString(R.string.login_first));
			ActivityNavigator.startActivity(context, UserLoginApp.class, null);
		}
		return loggedIn;
	}

	public void login(Handler handler, String account) {
		AppLog.logInfo("MaxApplication", "login " + account);
		loggedIn = true;
	}

	public void logout() {
		loggedIn = false;
		// Only the server avatar is dropped; the local avatar stays cached until onLoginInfoSaved
		// or setAvatar changes it.
		userAvatar = null;
	}

	/** 登录信息保存后，按新帐号重新读取头像 */
	public void onLoginInfoSaved() {
		localAvatar = null;
	}

	/** 充值成功后刷新用户信息：个人信息页每次 onResume 都重新拉取，这里无需另发请求 */
	public void refreshUserInfo() {
		AppLog.logInfo("MaxApplication", "refreshUserInfo");
	}

	/* ********************* 界面 ********************* */

	public HBMainScreen getMainScreen() {
		return mainScreen;
	}

	public void setMainScreen(HBMainScreen screen) {
		mainScreen = screen;
	}

	/** 记录当前的充值界面 */
	public void setRechargeScreen(Activity activity) {
		rechargeScreen = activity;
	}

	public void clearRechargeScreen() {
		rechargeScreen = null;
	}

	public NetworkMonitor getUserNotifier() {
		return userNotifier;
	}

	/** 联系人界面关闭后，常用联系人的改动已处理完 */
	public void onContactScreenDestroyed() {
		favoritesChanged = false;
	}

	/* ********************* 信息、文字 ********************* */

	public void setServiceInfo(ServiceInfoRequest info) {
		serviceInfo = info;
	}

	public void setAboutInfo(ServiceInfoRequest info) {
		// Writes the same field as setServiceInfo.
		serviceInfo = info;
	}

	public ServiceInfoRequest getServiceInfo() {
		return serviceInfo;
	}

	public String getAppName() {
		return getString(R.string.app_name);
	}

	public String getResString(int id) {
		return getResources().getString(id);
	}

	public String getDialButtonText() {
		return getAppName();
	}

	/* ********************* 号码归属地 ********************* */

	public void putNumberLocation(String number, String area) {
		// A later put for the same number replaces its area; this class never removes entries.
		numberLocations.put(number, area);
	}

	public String getNumberInfo(String number) {
		// Null for a number that was never stored.
		return (String) numberLocations.get(number);
	}

	/* ********************* 头像、背景 ********************* */

	/** 本地选取的头像，未设置时读取当前帐号裁剪保存的 帐号+temp.png（每个帐号各一个） */
	public Drawable getLocalAvatar() {
		if (localAvatar == null) {
			// Account abc maps to abctemp.png in the cache directory; if the file is absent, the
			// field stays null and the file is checked again on the next call.
			File file = new File(getCacheDir(), AppConfig.getUserAccount() + "temp.png");
			if (file.exists()) {
				localAvatar = Drawable.createFromPath(file.getPath());
			}
		}
		return localAvatar;
	}

	/** 新选的头像同时替换服务器头像：界面优先显示服务器头像 */
	public void setAvatar(Drawable avatar) {
		localAvatar = userAvatar = avatar;
	}

	public void updateAvatar(Drawable avatar) {
		localAvatar = userAvatar = avatar;
	}

	/** 服务器下载的头像 */
	public Drawable getUserAvatar() {
		return userAvatar;
	}

	public void setDrawable(Drawable drawable) {
		userAvatar = drawable;
	}

	public void setHeadDrawable(Drawable drawable) {
		userAvatar = drawable;
	}

	/** 通话界面显示的头像：优先服务器头像，其次本地头像 */
	public Drawable getAvatarDrawable() {
		return userAvatar != null ? userAvatar : getLocalAvatar();
	}

	public Drawable getAvatar() {
		return getAvatarDrawable();
	}

	/** 联系人默认头像：HeadImageLoader 下载的 contactHeadImg */
	public Drawable getDefaultAvatar() {
		if (defaultAvatar == null) {
			// The path is read on each call until an image loads; a missing preference or an
			// unreadable file leaves the result null.
			String path = getSharedPreferences("shared_contact_head_image_config", 0).getString(
					"contact_head_image_filepath", null);
			if (path != null) {
				defaultAvatar = Drawable.createFromPath(path);
			}
		}
		return defaultAvatar;
	}

	/** 默认背景资源 id */
	public int getDefaultBackground() {
		return R.drawable.wood;
	}

	/** 帐号保存的背景图片 */
	public Drawable getCustomBackground() {
		// Not cached: the file is read on every call, and a missing file gives null.
		return Drawable.createFromPath("/data/data/com.weltanix.app/sqb/bg/"
				+ AppConfig.getUserAccount() + "bg.jpg");
	}

	/* ********************* 网页、横幅 ********************* */

	public void setUrlType(String type) {
		urlType = type;
	}

	/** 发现页类型：“2” 为 FindScreen，其它为 NormalFindScreen */
	public String getSipCount() {
		return urlType;
	}

	public void setUrl(String u) {
		url = u;
	}

	public String getBaseUrl() {
		return url;
	}

	public void cacheBannerData(String data) {
		bannerData = data;
	}

	public String getBannerImagePaths() {
		return bannerData;
	}

	/* ********************* 配置 ********************* */

	public void putInt(String key, int value) {
		// commit writes synchronously, so a following getIntValue sees the new value.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, value).commit();
	}

	/** 未保存时为 -1：没有哪个等级是 -1，新帐号的等级 0 也会打上推送标签 */
	public int getIntValue(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, -1);
	}
}
