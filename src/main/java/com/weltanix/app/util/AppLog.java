/*
 * Static logging wrapper over android.util.Log that uses a shared default tag, plus an in-memory
 * buffer of timestamped request lines. Error lines always print; warn, info and debug lines print
 * only while enabled is set. logDebugAndRecord both prints and buffers a line, and saveHttpLogs
 * appends the buffer to a file on external storage and then empties it.
 */
package com.weltanix.app.util;

import android.os.Environment;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具：调试日志可由拨号盘 *1001# / *1002# 开关；网络请求日志记在内存中，*1314520# 或崩溃时写入文件
 */
public final class AppLog {

	private static final String TAG = "SQB";
	private static final String httpLogFile = Environment.getExternalStorageDirectory() + "/sqb/SQB_HttpLog.log";

	/**
	 * Starts false, so only error lines print until setEnabled(true) is called.
	 */
	private static boolean enabled = false;
	private static StringBuffer httpLogs = new StringBuffer();

	public static void setEnabled(boolean b) {
		enabled = b;
	}

	public static void logError(String msg) {
		logError(TAG, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logWarn(String msg) {
		logWarn(TAG, msg);
	}

	public static void logWarn(String tag, String msg) {
		if (enabled) Log.w(tag, String.valueOf(msg));
	}

	public static void logInfo(String msg) {
		logInfo(TAG, msg);
	}

	public static void logInfo(String tag, String msg) {
		if (enabled) Log.i(tag, String.valueOf(msg));
	}

	public static void logDebug(String msg) {
		logDebug(TAG, msg);
	}

	public static void logDebug(String tag, String msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void log(String msg) {
		logDebug(TAG, msg);
	}

	public static void trace(String msg) {
		logDebug(TAG, msg);
	}

	public static void dump(String name, String value) {
		logDebug(TAG, name + " = " + value);
	}

	/** 打印并记入网络请求日志 */
	public static void logDebugAndRecord(String tag, String msg) {
		logDebug(tag, msg);
		// Each record is one line made of the time as MM-dd HH:mm:ss, the tag, the message and
		// CRLF; lines are buffered even while printing is disabled.
		httpLogs.append(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()))
				.append(" ").append(tag).append(": ").append(msg).append("\r\n");
	}

	/** 把内存中的网络请求日志追加到 /sdcard/sqb/SQB_HttpLog.log */
	public static void saveHttpLogs() {
		// With nothing buffered, no directory is created and no file is opened.
		if (httpLogs.length() == 0) {
			return;
		}
		try {
			new java.io.File(httpLogFile).getParentFile().mkdirs();
			FileWriter writer = new FileWriter(httpLogFile, true);
			writer.write(httpLogs.toString());
			writer.close();
			// The buffer is emptied only after a successful write; after an IOException the lines
			// stay in memory and are written again on the next save.
			httpLogs.setLength(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
