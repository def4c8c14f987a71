/*
 * Collects the device model, OS release, SDK level, screen size in pixels and SIM operator name
 * into a map of strings.
 */
package com.weltanix.app.util;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfoUtil {

	/** 机型、系统版本、分辨率、SIM 卡类型 */
	public static Map getDeviceInfo(Activity activity) {
		Map info = new HashMap();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		info.put("model", Build.MODEL);
		info.put("release", Build.VERSION.RELEASE);
		info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
		// Formatted as width*height, for example 720*1280.
		info.put("resolution", dm.widthPixels + "*" + dm.heightPixels);
		info.put("sim", NetworkUtil.getSimCardType(activity));
		return info;
	}
}
