package com.weltanix.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import com.weltanix.app.R;
import com.weltanix.app.ui.fill.DialogCancelListener;

/**
 * The Class CommonUtil(提供一些公共方法).
 */

public final class CommonUtil {

	/**
	 * Create a ProgressDialog.
	 * 
	 * @param context
	 *            app uiContext
	 * @param message
	 *            the dialog message
	 * @return ProgressDialog the progress dialog created
	 */

	public static ProgressDialog createProgressDialog(final Context context,
			final CharSequence message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(null);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setOnCancelListener(new DialogCancelListener(
				(Activity) context));
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 读取输入流的全部内容(去掉换行)并关闭流.
	 * 
	 * @param stream
	 *            输入流
	 * @return 读取到的文本
	 */
	public static String readStream(InputStream stream) {
		StringBuilder resp = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				resp.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return resp.toString();
	}

	/**
	 * @param s
	 *            查询字串
	 * @param split
	 *            分隔符
	 * @return 解析得到的键值对
	 */
	public static JSONObject parseQueryString(String s, String split) {
		JSONObject queryObj = new JSONObject();
		try {
			String[] pairs = s.split(split);
			for (int i = 0; i < pairs.length; i++) {
				String[] keyValue = pairs[i].split("=");
				queryObj.put(keyValue[0], pairs[i].substring(keyValue[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return queryObj;
	}

	/**
	 * Show an alert dialog.显示通用对话框.
	 * 
	 * @param context
	 *            to access application resource
	 * @param title
	 *            the dialog title
	 * @param message
	 *            the dialog message
	 * @param icon
	 *            the id of the dialog icon
	 */

	public static void showAlertDialog(final Activity context,
			final String title, final String message, final int icon) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.button_ok, null);
		builder.show();
	}
}
