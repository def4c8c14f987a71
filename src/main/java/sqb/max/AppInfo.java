/*
 * Returns the installed versionName by delegating to AppConstants.
 */
package sqb.max;

/**
 * 应用信息
 */
public final class AppInfo {

	/**
	 * 当前安装的版本名
	 */
	public static String getVersion() {
		return AppConstants.getVersionName();
	}
}
