package com.weltanix.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.weltanix.app.util.ToastMessage;

final class PersonalAvatarClickListener implements View.OnClickListener{
	
	final PersonalScreen screen;

	PersonalAvatarClickListener(PersonalScreen s){
		screen = s;
	}
	
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
			case 2131493149:
				PersonalScreen.checkNewVersion(screen);
				break;
			case 2131493237:
				try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    screen.startActivityForResult(i, 105);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    new ToastMessage(screen.activityContext, "没有找到照片");
                }
	            break;
			case 2131493238:
				screen.pickerDialog.dismiss();
	            break;
			case 2131492948:
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    screen.startActivityForResult(intent, 104);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                    new ToastMessage(screen.activityContext, "没有找到相机");
                }
			break;
		}
	}
}
