/*
 * Maps the SIM operator code to one of three fixed names.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class NetworkUtil {

	/** 按 SIM 卡运营商代码返回运营商名称 */
	public static String getSimCardType(Context context) {
		String operator = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Comparing from the literal side means a null operator never throws; it falls through to
		// 未知 like any unlisted code.
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			return "中国移动";
		} else if ("46001".equals(operator)) {
			return "中国联通";
		} else if ("46003".equals(operator)) {
			return "中国电信";
		}
		return "未知";
	}
}
