/*
 * Handles the buttons of the photo choice dialog. Cancel closes the dialog. Gallery and camera
 * clear outputUri before starting a picker, and the background button opens HBUpdateBg. Each
 * picker starts for a result with its own request code: 105 for gallery, 104 for camera and 107
 * for background. When cropMode is 17, external storage must be mounted, and the camera writes to
 * a fixed temp file whose URI is kept in outputUri.
 */
package com.weltanix.app.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.ToastMessage;

final class AccountPhotoClickListener implements View.OnClickListener {
	final AccountApp activity;

	AccountPhotoClickListener(AccountApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			AccountApp.dismissChoiceDialog(this.activity);
			break;
		case R.id.btn_gallery:
			try {
				AccountApp.dismissChoiceDialog(this.activity);

				this.activity.outputUri = null;
				// In crop mode 17 an unmounted card gives a toast and no picker, but the dialog
				// has already been closed.
				if ((this.activity.cropMode == 17)
						&& (!Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState()))) {
					new ToastMessage(this.activity.context,
							"请您先插入内存卡");
				} else {
					Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
					imageIntent.setType("image/*");
					this.activity.startActivityForResult(imageIntent, 105);
				}
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				new ToastMessage(this.activity.context,
						"没有找到照片");
			}
			break;
		case R.id.btn_camera:
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			this.activity.outputUri = null;
			// Outside mode 17 no EXTRA_OUTPUT is set, so the camera app returns its own result and
			// outputUri stays null.
			if (this.activity.cropMode == 17) {
				if (!Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
					new ToastMessage(this.activity.context, "请您先插入内存卡");
					// This break skips the dismiss at the end, so the choice dialog stays open
					// when no card is mounted.
					break;
				}
				// A fixed path, so each capture replaces the previous temp.jpg under sqb/images.
				this.activity.outputUri = Uri
						.parse("file://"
								+ Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
								+ "/sqb/images/temp.jpg");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						this.activity.outputUri);
			}
			try {
				this.activity.startActivityForResult(intent, 104);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				new ToastMessage(this.activity.context, "没有找到相机");
			}
			// Runs even when no camera activity was found.
			AccountApp.dismissChoiceDialog(this.activity);
			break;
		case R.id.btn_delete:
			Bundle extras = new Bundle();		
			extras.putString("title", "修改背景图");
			Intent bgIntent = new Intent(this.activity.context,
				HBUpdateBg.class);
			bgIntent.putExtras(extras);
			this.activity.startActivityForResult(bgIntent, 107);
			AccountApp.dismissChoiceDialog(this.activity);
			break;
		}
	}
}
