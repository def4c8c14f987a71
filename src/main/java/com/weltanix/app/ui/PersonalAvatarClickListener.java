/*
 * Handles the clicks in the avatar picker on the personal screen. One button runs the screen's
 * static checkNewVersion, one picks an image from any app offering image content, one captures a
 * photo with the camera, and one dismisses the picker dialog. Results come back to the screen
 * under PHOTO_WITH_DATA or PHOTO_WITH_CAMERA.
 */
package com.weltanix.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.ToastMessage;

final class PersonalAvatarClickListener implements View.OnClickListener{
	
	final PersonalScreen screen;

	PersonalAvatarClickListener(PersonalScreen s){
		screen = s;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
			case R.id.changeavatar_layout:
				PersonalScreen.checkNewVersion(screen);
				break;
			case R.id.btn_gallery:
				try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    screen.startActivityForResult(i, PersonalScreen.PHOTO_WITH_DATA);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    new ToastMessage(screen.activityContext, "没有找到照片");
                }
	            break;
			case R.id.btn_cancel:
				// Cancel only closes pickerDialog; it starts nothing.
				screen.pickerDialog.dismiss();
	            break;
			case R.id.btn_camera:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    screen.startActivityForResult(intent, PersonalScreen.PHOTO_WITH_CAMERA);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    new ToastMessage(screen.activityContext, "没有找到相机");
                }
			break;
		}
	}
}
