/*
 * Returns a configuration value and lets a properties file on external storage override the
 * built-in one. loadConfig reads /sdcard/TestCongfig.txt and yields null when the file is missing
 * or fails to load. The override applies only when the file's KEY property is the literal string
 * "ture" and keyName is in its comma-separated KEYS list. Otherwise the value comes from
 * sqb.max.AppConfig.getValue(key, keyName).
 */
package com.weltanix.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

/** 
 * 加载运行时配置（TestCongfig.txt）
 *
 */
public final class ConfigOverride {

	/**
	 * 得到运行配置文件（如：服务器的配置，运行调试辅助配置）TestCongfig.txt
	 * 
	 * @param key
	 *            正式环境下的配置值
	 * @param keyName
	 *            调试的配置值名
	 * @return 服务器的配置
	 */
	public static String getConfigValue(String key, String keyName) {
		String hasKey = null;
		final Properties props = loadConfig("/sdcard/TestCongfig.txt");
		ArrayList<String> list = null;
		if (props != null) {
			hasKey = props.getProperty("KEY");
			AppLog.logInfo("-----", String.valueOf(keyName));
			list = parseKeyList(props);
		}
		if (hasKey != null && hasKey.equals("ture") && list.contains(keyName)) {
			return props.getProperty(keyName);
		}

		return sqb.max.AppConfig.getValue(key, keyName);
	}

	/**
	 * 加载配置项列表
	 * 
	 * @param props
	 *            配置文件
	 * @return 配置项列表
	 */
	private static ArrayList<String> parseKeyList(Properties props) {
		final String debug_keys = props.getProperty("KEYS");
		final ArrayList<String> keys = new ArrayList<String>();
		final String[] array = debug_keys.split(",");
		for (int i = 0; i < array.length; ++i) {
			final String key = array[i];
			// Duplicates are dropped and first-seen order is kept; for example "A,B,A" yields [A,
			// B].
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}
		return keys;
	}

	private static Properties loadConfig(String file) {
		Properties props = new Properties();
		try {
			final File f = new File(file);
			if (f.exists()) {
				props.load(new FileInputStream(file));
			} else {
				props = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			props = null;
		}
		return props;
	}
}
