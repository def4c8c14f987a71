/*
 * Holds the drawable, color and xml resource ids of the current skin, mostly in static fields, and
 * applies a few of them to an activity's views. applySkin loads the skin on first use, then sets
 * backgrounds on the mainListTitle, mainGroup and MsgRflshGroup views when the activity has them.
 * loadSkin reads using_skin_id from the skin_preferences SharedPreferences, stores 4 when the id
 * is 0 or missing, and fills the fields only for skin 4.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.weltanix.app.R;

/**
 * 皮肤样式及图片资源管理器, 统一管理皮肤图片资源引用, 方面版本的更换
 */


public final class SkinManager {

	/*
	 * SharedPreferences对象
	 */
	public SharedPreferences preferences;

	/*
	 * 对话框底部背景
	 */
	public int dialogBottomBackground;

	/*
	 * 对话框顶部背景
	 */

	public int dialogTopBackground;

	/*
	 * 主场景背景
	 */
	public static int mainBackground;

	/*
	 * 内容背景
	 */
	public static int contentBackground;

	/*
	 * 列表条目背景
	 */
	public static int listItemBackground;

	/*
	 * 列表选中项背景
	 */
	public static int checkedBackground;

	/*
	 * 分隔线背景
	 */
	public static int dividerBackground;

	/*
	 * 列表分组标题
	 */
	public static int headerBackground;

	/**
	 * 列表分组尾部内容
	 */
	public static int footerBackground;

	/*
	 * 默认图标背景
	 */
	public static int iconBackground;

	/*
	 * 首页列表头像背景
	 */
	public static int avatarBackground;

	/*
	 * 菜单标记背景
	 */
	public static int badgeBackground;

	/*
	 * 输入框背景
	 */
	public static int inputBackground;

	/**
	 * 按钮背景
	 */
	public static int buttonBackground;

	/*
	 * 搜索框背景
	 */
	public static int searchBackground;

	/*
	 * 皮肤主色色, 加前缀"#"
	 */
	public static String primaryColorHex;

	/*
	 * 皮肤辅助色, 加前缀"#"
	 */
	public static String accentColorHex;

	/*
	 * 标签栏样式
	 */

	public static int tabIcon;

	/**
	 * 应用本地图标
	 **/
	public static int logoIcon;

	/**
	 * 应用本地图标->染色调色板
	 **/
	public static int logoTint;

	/*
	 * 程序底部导航条各个标签图标
	 */
	public static int[] iconSet = new int[10];

	/*
	 * 导航条图标
	 */
	public static int navIcon;

	public static int menuIcon;

	/*
	 * 分享图标
	 */
	public static int shareIcon;

	/*
	 * 电话菜单图标
	 */
	public static int callIcon;

	/*
	 * 标签条未选中时背景
	 */
	public static int tabBackground;

	/*
	 * 标签条选中时背景
	 */
	public static int tabSelectedBackground;

	/*
	 * 状态条字体颜色
	 */
	public static String statusTextColor;

	/*
	 * 标题栏字体颜色
	 */
	public static String titleTextColor;

	/*
	 * 预留字段
	 */
	public static final int[] palette = { 0x01, 0x02, 0x03, 0x04 };

	// 单例模式，类实例
	private static SkinManager instance;

	// 单例模式，构造函数
	private SkinManager() {
	}

	// 单例模式，初始化类方法
	public static SkinManager getInstance() {
		// Created lazily; the instance carries only preferences and the two dialog fields, because
		// the other skin fields are static.
		if (instance == null) {
			instance = new SkinManager();
		}
		return instance;
	}

	/**
	 * 初始化SharedPreferences对象.
	 * 
	 * @param activity
	 */
	private void initPreferences(Activity activity) {
		// Opened once and reused, so later calls with another activity keep the preferences object
		// from the first one.
		if (preferences == null) {
			preferences = activity.getSharedPreferences("skin_preferences",
					activity.MODE_PRIVATE);
		}
	}

	/**
	 * 加载皮肤资源
	 * 
	 * @param activity
	 */
	private void loadSkin(Activity activity) {
		initPreferences(activity);
		// 读取用户本地皮肤
		int skinId = preferences.getInt("using_skin_id", 0);
		// 默认设置为现有皮肤
		if (skinId == 0) {
			initPreferences(activity);
			SharedPreferences.Editor editor = preferences.edit();
			// Stores skin 4 as the default so later loads find a saved id.
			editor.putInt("using_skin_id", 4);
			editor.commit();
			// The recursive call reads the stored 4 and fills the fields. This call then sets
			// skinId to 4 and fills them again below with the same values.
			loadSkin(activity);
			skinId = 4;
		}

		// Only case 4 exists. Any other id leaves every field at its previous value, 0 or null in
		// a fresh process, and applySkin then retries loading on each call because mainBackground
		// stays 0.
		switch (skinId) {

		/**
		 * 皮肤ID为4
		 */
		case 4: {
			mainBackground = R.drawable.main_background;
			contentBackground = R.color.transparent;
			buttonBackground = R.drawable.list_button_bg;
			listItemBackground = R.drawable.list_item_bg;
			checkedBackground = R.drawable.list_checked_bg;
			dividerBackground = R.drawable.line_1;
			headerBackground = R.drawable.line_bg;
			footerBackground = R.drawable.line_4;
			iconBackground = R.drawable.icon_bg;
			avatarBackground = R.drawable.avatar_icon;
			badgeBackground = R.drawable.new_message_bg;
			inputBackground = R.drawable.input_bg;
			searchBackground = R.drawable.search_bg;
			// Colors are kept as "#RRGGBB" strings, not resource ids.
			primaryColorHex = "#797B8B";
			accentColorHex = "#FFFFE6";
			dialogTopBackground = R.drawable.dialog_top;
			dialogBottomBackground = R.drawable.dialog_bottom;
			tabIcon = R.xml.dial_button_call;
			logoIcon = R.drawable.login_logo;
			logoTint = R.xml.dial_button_1;
			// All ten iconSet slots are filled here, matching the array length of 10.
			iconSet[0] = R.drawable.icon_home_selector;
			iconSet[1] = R.drawable.icon_shangcheng_selector;
			iconSet[2] = R.drawable.icon_yhsh_selector;
			iconSet[3] = R.drawable.icon_cas_selector;
			iconSet[4] = R.drawable.icon_sqy_selector;
			iconSet[5] = R.drawable.icon_contact_selector;
			iconSet[6] = R.drawable.icon_call_selector;
			iconSet[7] = R.drawable.icon_rizhi_selector;
			iconSet[8] = R.drawable.icon_mine_selector;
			iconSet[9] = R.drawable.hb_loginshow;
			navIcon = R.drawable.title_bg;
			menuIcon = R.drawable.menu_sharp;
			shareIcon = R.drawable.share_sharp;
			callIcon = R.drawable.call_sharp;
			tabBackground = R.drawable.tab_right;
			tabSelectedBackground = R.drawable.tab_right_sel;
			statusTextColor = "#ffffff";
			titleTextColor = "#ffffff";
		}
			break;
		}
	}

	/**
	 * 应用皮肤资源到当前界面
	 * 
	 * @param activity
	 */
	public final void applySkin(Activity activity) {
		// mainBackground doubles as the loaded marker. It is static, so a skin loaded for one
		// activity is reused for all later ones.
		if (mainBackground == 0) {
			loadSkin(activity);
		}
		// 设置标题
		View mainScreenTitleBanner = activity.findViewById(R.id.mainListTitle);
		// findViewById returns null when the layout lacks the id, and that view is skipped.
		if (mainScreenTitleBanner != null) {
			mainScreenTitleBanner.setBackgroundResource(mainBackground);
		}
		// 设置主页面背景
		View mainGroup = activity
				.findViewById(com.weltanix.app.R.id.mainGroup);
		if (mainGroup != null) {
			mainGroup.setBackgroundResource(contentBackground);
		}
		View mainGroup2 = activity.findViewById(R.id.MsgRflshGroup);
		if (mainGroup2 != null) {
			mainGroup2.setBackgroundResource(contentBackground);
			// setPadding takes pixels, so this 10-pixel side padding does not scale with screen
			// density.
			mainGroup2.setPadding(10, 0, 10, 0);
		}
	}
}
