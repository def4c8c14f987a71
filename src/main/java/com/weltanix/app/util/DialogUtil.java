/*
 * Builds and shows MultiPurposeDialog instances in several preset layouts. The show* helpers fix
 * the codes passed to buildDialog, which sets the texts and wires each button. A code of -1 hides
 * its button; any other code attaches a listener that receives the code, the optional Handler and
 * the dialog. createDialog builds the progress-style variant. Each builder calls show() itself and
 * returns the dialog, which the caller later passes to dismissDialog.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import com.weltanix.app.ui.view.MultiPurposeDialog;

public final class DialogUtil {

	public static MultiPurposeDialog showMessageDialog(Context context,
			Handler handler, String message, int msg_code) {
		// Gives only a positive button, carrying msg_code; with msg_code -1 and a null handler,
		// the buttons are left unwired.
		return showCustomDialog(context, handler, null, message, null, null,
				msg_code, -1);
	}

	public static MultiPurposeDialog showConfirmDialog(Context context,
			Handler handler, String title, String message) {
		// The positive button sends 101 and the negative button sends 102 to the handler.
		return showCustomDialog(context, handler, title, message, null, null,
				101, 102);
	}

	public static MultiPurposeDialog showMultiLineDialog(Context context,
			Handler handler, String title, String message, String positive_name) {
		return showCustomDialog(context, handler, title, message,
				positive_name, null, 101, -1);
	}

	/**
	 * msg_code: (1) code=-1 时隐藏按钮 (2) code=-2 时点击按钮只关闭对话框
	 * (3) 其他值点击按钮后发送该消息并关闭对话框
	 */
	public static MultiPurposeDialog showCustomDialog(Context context,
			Handler handler, String title, String message, String positive_text,
			String negative_text, int positive_msg_code, int negative_msg_code) {
		return buildDialog(context, handler, title, message, positive_text,
				negative_text, positive_msg_code, negative_msg_code);
	}

	/* Message + 关闭按钮 */
	public static MultiPurposeDialog showTitleDialog(Context context,
			String title) {
		// The title argument is passed in the message slot; the positive button is hidden and the
		// negative button only closes the dialog.
		return showCustomDialog(context, null, null, title, null, null, -1, -2);
	}

	/* Title + Message */
	public static MultiPurposeDialog showTitleMessageDialog(Context context,
			String title, String message) {
		// The positive button carries code 0 with no handler, and the negative button is hidden.
		return showCustomDialog(context, null, title, message, null, null, 0,
				-1);
	}

	/* Title + Message + Positive */
	public static MultiPurposeDialog showTripleTextDialog(Context context,
			String title, String message, String positive_text) {
		// The positive button only closes the dialog (-2), and the negative button is hidden.
		return showCustomDialog(context, null, title, message, positive_text,
				null, -2, -1);
	}

	/* Message Only */
	public static MultiPurposeDialog showNotice(Context context, String message) {
		return createDialog(context, false, message, true, true);
	}

	public static MultiPurposeDialog createDialog(Context context,
			boolean hidePercent, String message, boolean hideMessage,
			boolean showProgress) {
		MultiPurposeDialog mPDialog = new MultiPurposeDialog(context, showProgress);
		mPDialog.setMessage(message);
		if (!hidePercent) {
			mPDialog.hidePercent();
		}
		mPDialog.hideMessage();
		mPDialog.hideProgressArea();
		if (hideMessage) {
			mPDialog.showProgress();
		}
		try {
			mPDialog.show();
		} catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
		}
		return mPDialog;
	}

	/*
	 * 对外提供dialog的关闭功能
	 */
	public static void dismissDialog(MultiPurposeDialog mPDialog) {
		// A null or already closed dialog is ignored, so repeated calls do nothing.
		if (mPDialog != null && mPDialog.isShowing()) {
			try{
				mPDialog.dismiss();
			}catch (WindowManager.BadTokenException e) {
	            e.printStackTrace();
			}
		}
	}

	/*
	 * 创建对话框样式： Title + message + positive + negative
	 */
	private static MultiPurposeDialog buildDialog(Context context,
			Handler mHandler, String title, String message,
			String positive_text, String negative_text, int positive_msg_code,
			int negative_msg_code) {
		final MultiPurposeDialog mPDialog = new MultiPurposeDialog(context);
		mPDialog.hideProgressBar();
		mPDialog.hidePercent();
		mPDialog.setMessage(message);
		// Empty title and button texts are treated like null and leave the dialog's own texts in
		// place.
		if (title != null && !"".equals(title)) {
			mPDialog.centerTitle();
			mPDialog.setTitleText(title);
		}
		if (positive_text != null && !"".equals(positive_text)) {
			mPDialog.setPositiveText(positive_text);
		}
		if (negative_text != null && !"".equals(negative_text)) {
			mPDialog.setNegativeText(negative_text);
		}
		// Reached when either button has a code or a handler exists; a null handler with both
		// codes at -1 skips button wiring and hides the progress area instead.
		if (mHandler != null || positive_msg_code != -1
				|| negative_msg_code != -1) {
			// 确定按钮
			if (positive_msg_code != -1) {
				mPDialog.setPositiveListener(new DialogMessageClickListener(
						mHandler, positive_msg_code, mPDialog));
			} else {
				mPDialog.hidePositiveButton();
			}
			// 取消按钮
			if (negative_msg_code != -1) {
				mPDialog.setNegativeListener(new DialogDismissClickListener(
						mHandler, negative_msg_code, mPDialog));
			} else {
				mPDialog.hideNegativeButton();
			}
		} else {
			mPDialog.hideProgressArea();
		}
		try {
			mPDialog.show();
		} catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
		}
		return mPDialog;
	}

}
