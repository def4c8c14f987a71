/*
 * Holds process-wide login, device and server settings in static fields, several of which mirror
 * values persisted through SystemSettings. The setters for phone, account, password, nickname and
 * user level write both the field and SystemSettings. The matching getters reload from
 * SystemSettings only while the field is still "", so a non-empty value stays cached until a
 * setter replaces it. The channel code and app key come from DomainConfig instead, and two helpers
 * build serverUrl and proxyUrl from a host and a port.
 */
package sqb.max.calllog;

import sqb.max.data.config.DomainConfig;
import sqb.max.data.config.SystemSettings;

/**
 * 应用程序配置类
 */
public final class AppConfig{
	public static String token = "";
	public static String account = "";
	public static String appKey = "";
	public static String channelCode = "";
	public static String userPhone = "";
	public static String userAccount = "";
	public static String password = "";
	public static String userLevel = "";
	public static String language = "";
	public static String nickname = "";
	public static String version = "";
	public static String brand = "";
	private static String serverHost = "203.0.113.10";
	private static int serverPort = 8080;
	private static String proxyHost = "";
	private static int proxyPort = 8080;
	private static String secret = "";
	public static String model = "";
	public static String osVersion = "";
	/**
	 * Copied once when the class loads; later changes to DomainConfig.PUSH_ACTION_MASTER_DOMAIN are not
	 * seen here.
	 */
	private static String baseDomain = DomainConfig.PUSH_ACTION_MASTER_DOMAIN;
	private static String sessionKey = "";
	/**
	 * 15*60*1000 is 900000 milliseconds, fifteen minutes.
	 */
	private static int timeoutMillis = 15*60*1000;
	public static String serverUrl = "";
	public static String proxyUrl = "";
	public static String userId = "";
	
	/**
	 * Overwrites the cached appKey with DomainConfig.sharedKey on every call, so the field only
	 * reflects the last read.
	 */
	public static String getAppKey() {
		appKey = DomainConfig.sharedKey;
		return appKey;
	}

	public static void setServerPort(int n) {
		serverPort = n;
	}

	public static void setUserId(String u) {
		userId = u;
	}

	public static void setServerUrl(String host, int port) {
		if (host != null) {
			serverUrl = (host.indexOf("http") == -1) ? ("http://" + host)
					: host;
		}
		if (port != 0) {
			serverUrl += ":" + port;
		}
	}

	public static String getChannelCode() {
		// Only runs while nothing is cached; a non-empty channelCode is returned without
		// consulting SystemSettings or DomainConfig again.
		if (channelCode.equals("")) {
			channelCode = SystemSettings.getChannelCode();
			// When the stored code is empty or differs from DomainConfig.channelCode, DomainConfig
			// wins. Its value is written back to SystemSettings only if it is non-empty, and the
			// field ends up holding DomainConfig.channelCode in either case.
			if(channelCode.equals("") || !channelCode.equals(DomainConfig.channelCode)) {
				String code = DomainConfig.channelCode;
				if(code!=null && !"".equals(code)) {
					channelCode = code;
					SystemSettings.setChannelCode(channelCode);
				}
				channelCode = DomainConfig.channelCode;
			}
		}
		return channelCode;
	}

	public static void setProxyPort(int n) {
		proxyPort = n;
	}

	/**
	 * null is stored as ""; getUserPhone reloads from SystemSettings only while the field is "".
	 */
	public static void setUserPhone(String s) {
		userPhone = (s == null ? "" : s);
		SystemSettings.setUserPhone(userPhone);
	}

	/**
	 * Same prefix and port rules as setServerUrl, applied to proxyUrl.
	 */
	public static void setProxyUrl(String host, int port) {
		if (host != null) {
			proxyUrl = (host.indexOf("http") == -1) ? ("http://" + host)
					: host;
		}
		if (port != 0) {
			proxyUrl += ":" + port;
		}
	}

	public static String getUserPhone() {
		if (userPhone.equals("")) {
			// A null from SystemSettings leaves the field at "", so the next call tries again.
			if (SystemSettings.getUserPhone() != null) {
				userPhone = SystemSettings.getUserPhone();
			}
		}
		return userPhone;
	}

	public static void setUserAccount(String s) {
		userAccount = (s == null ? "" : s);
		SystemSettings.setAccount(userAccount);
	}

	public static String getUserAccount() {
		if ("".equals(userAccount)) {
			if (SystemSettings.getAccount() != null) {
				userAccount = SystemSettings.getAccount();
			}
		}
		return userAccount;
	}

	public static void setPassword(String s) {
		password = (s == null ? "" : s);
		SystemSettings.setPassword(password);
	}

	public static String getPassword() {
		if (password.equals("")) {
			if (SystemSettings.getPassword() != null) {
				password = SystemSettings.getPassword();
			}
		}
		return password;
	}

	public static void setUserLevel(String s) {
		userLevel = s;
		SystemSettings.setUserLevel(userLevel);
	}

	public static String getUserLevel() {
		// Unlike the other lazy getters, this assigns whatever SystemSettings returns without a
		// null check, and setUserLevel also stores null as given.
		if (userLevel.equals(""))
			userLevel = SystemSettings.getUserLevel();
		return userLevel;
	}

	public static void setNickname(String s) {
		nickname = (s == null ? "" : s);
		SystemSettings.setNickname(nickname);
	}

	public static String getNickname() {
		if (nickname.equals("")) {
			if (SystemSettings.getNickname() != null) {
				nickname = SystemSettings.getNickname();
			}
		}
		return nickname;
	}

	public static void setServerHost(String s) {
		serverHost = s;
	}

	public static String getBaseDomain() {
		return baseDomain;
	}

	public static void setProxyHost(String s) {
		proxyHost = s;
	}

	public static void setSecret(String s) {
		secret = s;
	}
}
