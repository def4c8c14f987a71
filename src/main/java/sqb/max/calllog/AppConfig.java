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
	public static String phoneNumber = "";
	public static String nickname = "";
	public static String email = "";
	public static String avatar = "";
	public static String region = "";
	public static String language = "";
	public static String channel = "";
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
	 * 15*60*1000 = 900000 ms, that is 15 minutes.
	 */
	private static int timeoutMillis = 15*60*1000;
	public static String serverUrl = "";
	public static String proxyUrl = "";
	public static String userId = "";
	
	/**
	 * Each call replaces appKey with DomainConfig.sharedKey, so a value written to the public
	 * field lasts only until the next call.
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

	/**
	 * While the cached value is empty, the result always ends equal to DomainConfig.channelCode;
	 * SystemSettings is written only when that code is non-empty.
	 */
	public static String getPhoneNumber() {
		if (phoneNumber.equals("")) {
			phoneNumber = SystemSettings.getChannelCode();
			if(phoneNumber.equals("") || !phoneNumber.equals(DomainConfig.channelCode)) {
				String phoneNumber1 = DomainConfig.channelCode;
				if(phoneNumber1!=null && !"".equals(phoneNumber1)) {
					phoneNumber = phoneNumber1;
					SystemSettings.setChannelCode(phoneNumber);
				}
				phoneNumber = DomainConfig.channelCode;
			}
		}
		return phoneNumber;
	}

	public static void setProxyPort(int n) {
		proxyPort = n;
	}

	/**
	 * null is stored as ""; getNickname reloads from SystemSettings only while the field is "".
	 */
	public static void setNickname(String s) {
		nickname = (s == null ? "" : s);
		SystemSettings.setUserPhone(nickname);
	}

	/**
	 * Same rules as setServerUrl.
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

	public static String getNickname() {
		if (nickname.equals("")) {
			if (SystemSettings.getUserPhone() != null) {
				nickname = SystemSettings.getUserPhone();
			}
		}
		return nickname;
	}

	public static void setEmail(String s) {
		email = (s == null ? "" : s);
		SystemSettings.setAccount(email);
	}

	public static String getEmail() {
		if ("".equals(email)) {
			if (SystemSettings.getAccount() != null) {
				email = SystemSettings.getAccount();
			}
		}
		return email;
	}

	public static void setAvatar(String s) {
		avatar = (s == null ? "" : s);
		SystemSettings.setPassword(avatar);
	}

	public static String getAvatar() {
		if (avatar.equals("")) {
			if (SystemSettings.getPassword() != null) {
				avatar = SystemSettings.getPassword();
			}
		}
		return avatar;
	}

	public static void setRegion(String s) {
		region = s;
		SystemSettings.setUserLevel(region);
	}

	public static String getRegion() {
		if (region.equals(""))
			region = SystemSettings.getUserLevel();
		return region;
	}

	public static void setChannel(String s) {
		channel = (s == null ? "" : s);
		SystemSettings.setNickname(channel);
	}

	public static String getChannel() {
		if (channel.equals("")) {
			if (SystemSettings.getNickname() != null) {
				channel = SystemSettings.getNickname();
			}
		}
		return channel;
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
