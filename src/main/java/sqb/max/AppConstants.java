/*
 * Holds the fixed channel code and the domains read through ConfigOverride, and reads the
 * installed versionName from the package manager.
 */
package sqb.max;

import android.content.pm.PackageManager;

import com.weltanix.app.util.ConfigOverride;

import sqb.max.project.im.MaxApplication;

/**
 * 应用常量：渠道号、主备服务器域名、版本信息
 */
public final class AppConstants {

	/** 渠道号 */
	public static final String channel = "1001";

	/** 主服务器域名 */
	public static final String DOMAIN = getMasterDomain();

	/** 网页服务的根地址 */
	public static final String BASE_URL = getMasterDomain();

	/** 版本与渠道信息，拨号盘输入 *1004# 时显示 */
	public static final String buildInfo = "版本:" + getVersionName() + " 渠道:" + channel;

	/**
	 * 主服务器域名，读自 domain_config 配置段
	 */
	public static String getMasterDomain() {
		return ConfigOverride.getConfigValue("domain_config", "MASTDOMAIN");
	}

	/**
	 * 备用服务器域名，读自 domain_config 配置段
	 */
	public static String getSlaveDomain() {
		return ConfigOverride.getConfigValue("domain_config", "SLAVEDOMAIN");
	}

	/**
	 * 当前安装的版本名（清单中的 versionName），取不到时为空串
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			// MaxApplication.getInstance() is null before onCreate runs, and the resulting
			// NullPointerException is not caught here; the static field buildInfo calls this while
			// the class is set up.
			MaxApplication app = MaxApplication.getInstance();
			versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is logged, and the empty string is returned.
			e.printStackTrace();
		}
		return versionName;
	}
}
