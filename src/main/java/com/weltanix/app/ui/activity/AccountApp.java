/*
 * Shows the account settings screen: two groups of menu rows built from label arrays, a switch
 * whose state is loaded from the balanceSwitchKey setting, and bottom sheets for picking a new
 * avatar or background image. Picking goes through onActivityResult, where a returned image or URI
 * is sent to a crop activity under request code 106. The crop result is either written to private
 * storage as the background image, or turned into the in-memory avatar and uploaded on a worker
 * thread. cropMode, set by getChoiceDialog, is the shared state that decides the crop shape, which
 * sheet to dismiss and how the crop result is stored. Upload and flag-request results come back
 * through uploadHandler.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.app.R;
import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.app.ui.view.MultiPurposeDialog;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.ToastMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.UseMoneyFlagRequest;
import sqb.max.webinterface.UserAvatarRequest;

public class AccountApp extends Activity{

	Context context;
	private String title;
	private boolean hideList;
	MultiPurposeDialog pickerPopup;
	Dialog avatarDialog;
	private Button cameraButton;
	private Button galleryButton;
	MultiPurposeDialog pickerPopupAlt;
	private LinearLayout accountLayout;
	private LinearLayout profileLayout;
	private LinearLayout balanceSwitchLayout;
	int pendingCount;
	ImageView switchIcon;
    /**
     * These labels are both shown on the rows and stored as the rows' tags, so changing a string
     * here changes the tag value as well.
     */
    String changePasswordLabel = "修改密码";
    String retrievePasswordLabel = "找回密码";
    String switchAccountLabel = "切换账号";
    String changeNicknameLabel = "修改昵称";
    String changeBackgroundLabel = "更换背景图";
    String changeAvatarLabel = "更换头像";
	private String[] accountMenuItems = new String[] { changePasswordLabel, retrievePasswordLabel, switchAccountLabel};
	private String[] profileMenuItems = new String[] { changeNicknameLabel, changeBackgroundLabel, changeAvatarLabel};
	// 16: avatar, 17: background image
	int cropMode;
	Dialog backgroundDialog;
	Button deleteButton;
	private Button cancelButton;
	/**
	 * File URI that the background crop writes into; set only by createCropIntent in mode 17, read
	 * back when result 106 arrives, and reset to null once that result is handled.
	 */
	Uri outputUri = null;
	/**
	 * Settings key read in onCreate for the switch state.
	 */
	public static String balanceSwitchKey = "banlance_switch";
	boolean balanceSwitchOn = false;
	/**
	 * The back button and the switch row share this listener; menu rows use the next one, and the
	 * four sheet buttons use dialogClickListener.
	 */
	private View.OnClickListener headerClickListener = new AccountClickListener(this);
	private View.OnClickListener menuItemListener = new AccountMenuClickListener(this);
	/**
	 * Receives results from both the avatar upload and the flag request started in onCreate.
	 */
	Handler uploadHandler = new AccountHandler(this);
	View.OnClickListener dialogClickListener = new AccountPhotoClickListener(this);

	/**
	 * Builds a full-width sheet anchored to the bottom over a dimmed backdrop. Each call reassigns
	 * the four button fields to the new dialog's buttons, so once both sheets exist the fields
	 * point at whichever was built last.
	 */
	final Dialog createDialog() {
		final Dialog dialog = new Dialog(context,R.style.dialogFullScreen);
		dialog.setContentView(R.layout.bg_choice_dialog);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.BOTTOM;
        wl.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
		cameraButton = (Button) dialog.findViewById(R.id.btn_camera);
		galleryButton = (Button) dialog.findViewById(R.id.btn_gallery);
		deleteButton = (Button) dialog.findViewById(R.id.btn_delete);
		cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
		cameraButton.setOnClickListener(dialogClickListener);
		galleryButton.setOnClickListener(dialogClickListener);
		deleteButton.setOnClickListener(dialogClickListener);
		cancelButton.setOnClickListener(dialogClickListener);
		return dialog;
	}

	/**
	 * A bitmap goes in as the "data" extra and a URI as the intent data; if both are given, the
	 * URI call sets the type again, and with neither the intent carries no image.
	 */
	private Intent createCropIntent(Bitmap bm, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (bm != null) {
			Bundle extras = new Bundle();
			extras.putParcelable("data", bm);
			intent.putExtras(extras);
			intent.setType("image/*");
		}
		if (uri != null) {
			intent.setDataAndType(uri, "image/*");
		}
		intent.putExtra("crop", "true");
		// Background mode crops at 96:73, sized to the screen width, and writes to outputUri
		// instead of returning the bitmap; a 1080-pixel-wide display gives 1080*73/96 = 821
		// (integer division) for the height.
		if (cropMode == 17) {
			int width = this.getWindowManager().getDefaultDisplay().getWidth();
			int height = width * 73 / 96;
			intent.putExtra("aspectX", 96);
			intent.putExtra("aspectY", 73);
			intent.putExtra("outputX", width);
			intent.putExtra("outputY", height);
			intent.putExtra("return-data", false);
			outputUri = Uri.parse("file://"+Environment.getExternalStorageDirectory().getAbsolutePath() + "/sqb/images/temp.jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 70);
			intent.putExtra("outputY", 70);
			intent.putExtra("return-data", true);
		}
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	/**
	 * Inflates one row per label and picks its background by position. A lone item gets the
	 * single-row shape; otherwise the first row gets the top shape, the last the bottom shape and
	 * the rest the middle one, so three labels give top, mid, bottom.
	 */
	private void addMenuItems(LinearLayout parent, String[] items){
		LayoutInflater inflater = LayoutInflater.from(context);
		View itemView; TextView titleView;
		LinearLayout rowLayout;
		int idx = 0;
		for (String label : items) {
			itemView = inflater.inflate(R.layout.service_item, null);
			titleView = (TextView) itemView.findViewById(R.id.item_title);
			rowLayout = (LinearLayout)itemView.findViewById(R.id.ll_item_arrow_right);
			if(items.length == 1){
				rowLayout.setBackgroundResource(R.drawable.list_bg_selector);
			}else if (idx == 0) {
				rowLayout.setBackgroundResource(R.drawable.list_bg_up_selector_2);
			} else if (idx == items.length - 1) {
				rowLayout.setBackgroundResource(R.drawable.list_bg_down_selector_2);
			}else{
				rowLayout.setBackgroundResource(R.drawable.list_bg_mid_selector);
			}
			rowLayout.setOnClickListener(menuItemListener);
			// The label is stored as the row's tag; items[idx] and label are the same element
			// here.
			rowLayout.setTag(items[idx]);
			titleView.setText(label);
			parent.addView(itemView);
			idx++;
		}
	}

	/**
	 * Returns the cached sheet for mode 16 or 17, building it on first use. cropMode is set even
	 * for other modes, which get null back.
	 */
	static Dialog getChoiceDialog(AccountApp app, int mode) {
		app.cropMode = mode;
		Dialog dialog = null;
		switch (mode) {
		case 16:
			if (app.avatarDialog == null) {
				app.avatarDialog = app.createDialog();
				// createDialog has just pointed deleteButton at this new sheet, so only the avatar
				// sheet loses its delete option.
				app.deleteButton.setVisibility(View.GONE);
			}
			dialog = app.avatarDialog;
			break;
		case 17:
			if (app.backgroundDialog == null) {
				app.backgroundDialog = app.createDialog();
			}
			dialog = app.backgroundDialog;
			break;
		default:
			break;
		}
		return dialog;
	}

	static void updateSwitchIcon(ImageView iv, boolean switchOn){
		iv.setBackgroundResource(switchOn?R.drawable.switch_on:R.drawable.switch_off);
	}

	/**
	 * Assumes getChoiceDialog already built the sheet for the current cropMode; until then that
	 * field is null.
	 */
	static void dismissChoiceDialog(AccountApp app) {
		if (app.cropMode == 17) {
			app.backgroundDialog.dismiss();
		} else if (app.cropMode == 16) {
			app.avatarDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		// Cancelled or failed results are ignored, leaving cropMode and outputUri as they were.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// A returned bitmap is preferred; the intent's URI is used only when no bitmap came back.
		case 104:
			try {
				Bitmap bmp = null; Uri data = null;
				if (null != imageReturnedIntent) {
					 bmp = imageReturnedIntent.getParcelableExtra("data");
					 if(null == bmp){
						 data = imageReturnedIntent.getData();
					 }
				}
				// In background mode the values read above are discarded and the crop is fed
				// outputUri instead.
				if(cropMode == 17)
				{
					data = outputUri;
					bmp = null;
				}
			   startActivityForResult(createCropIntent(bmp, data), 106);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Only a URI is taken from this result; a null intent means no crop is started.
		case 105:
			if (null != imageReturnedIntent) {
				Uri uri = imageReturnedIntent.getData();
				startActivityForResult(createCropIntent(null, uri), 106);
			}
			break;
		case 106:
			try {
				// Background result: the cropped file at outputUri is read fully into memory in 1
				// KB chunks, then copied to a per-account file under the app's private directory.
				if (outputUri != null && cropMode == 17) {
					InputStream input = getContentResolver().openInputStream(outputUri);
					byte[] buffer = new byte[1024];
					int reads;
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					
					while(true){
			             reads = input.read(buffer);
			             if(reads==-1)break;
			             output.write(buffer, 0, reads);
						}
					byte[] data = output.toByteArray();
					output.close();
					input.close();

					final String bgImageFileName = AppConfig.getUserAccount() +"bg.jpg";
					// Write failures here are only logged, so setResult(RESULT_OK) below still
					// runs.
					try {
						String path = "/data/data/com.weltanix.app/sqb/bg/" + bgImageFileName;
						if (!new File("/data/data/com.weltanix.app/sqb/bg/").exists()) {
							new File("/data/data/com.weltanix.app/sqb/bg/").mkdirs();
						}
						File bgImageFile = new File(path);
						bgImageFile.createNewFile();
						try {
							FileOutputStream outStream = new FileOutputStream(
									bgImageFile);
							outStream.write(data);
							outStream.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					 setResult(RESULT_OK);
				} else if(imageReturnedIntent != null){
					final Bitmap bm = (Bitmap) imageReturnedIntent.getParcelableExtra("data");
					
					ByteArrayOutputStream baos = new  ByteArrayOutputStream();   
					bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	
					MaxApplication.getInstance().setAvatar(new BitmapDrawable(bm));
					
					File file = new File(this.getCacheDir(), AppConfig.getUserAccount() + "temp.png");
					try {
						byte[] bytes = baos.toByteArray();
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(bytes);
						fos.close();
					} catch (FileNotFoundException e) {
							e.printStackTrace();
					} catch (IOException e) {
							e.printStackTrace();
					}
					
					// The upload starts only if the PNG file exists after the write attempt.
					if(file.exists()){
						new Thread(new UserAvatarRequest(uploadHandler,file, "image/png")).start();
					}
				}else{
					new ToastMessage(context,"不好意思，您的操作失败，请稍候重试。");
				}
			} catch (Exception e) {
				new ToastMessage(context,"不好意思，您的操作失败，请稍候重试。");
				e.printStackTrace();
			}
			// Runs whether or not the background copy succeeded; every handled crop result also
			// closes the screen.
			if (cropMode == 17) {
				SettingCenterApp.saveSetting(context, AppConfig.getUserAccount(), "-1");
			}
			finish();
			outputUri = null;
			break;
		// Result 107 just passes success back to the caller and closes the screen.
		case 107:
			setResult(RESULT_OK);
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_account);
		context = this;
		
		// Extras are optional; without them the title keeps its layout default and hideList stays
		// false.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			title = bundle.getString("title");
			((TextView)this.findViewById(R.id.layout_tilte_label)).setText(title);
			if(bundle.containsKey("HIDE_LIST")){
				// Any value other than -1 sets hideList. When it is true, the switch row and
				// divider are shown and the flag request below is started.
				hideList = (bundle.getInt("HIDE_LIST") != -1);
			}
		}
		this.findViewById(R.id.layout_tilte_back).setOnClickListener(headerClickListener);
		switchIcon = (ImageView)(findViewById(R.id.img_off_on));
		// The switch state comes from the stored setting and defaults to off when none is saved.
		balanceSwitchOn = (boolean)SettingCenterApp.loadSetting(this, AccountApp.balanceSwitchKey, false);
		updateSwitchIcon(switchIcon, balanceSwitchOn);
		balanceSwitchLayout = (LinearLayout)findViewById(R.id.switch_layout);
		balanceSwitchLayout.setOnClickListener(headerClickListener);
		if(hideList){
			balanceSwitchLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.divider).setVisibility(View.VISIBLE);
			new Thread(new UseMoneyFlagRequest(uploadHandler, AppConfig.getUserAccount(), AppConfig.getPassword())).start();
		}
		accountLayout = (LinearLayout)findViewById(R.id.account_layout);
		profileLayout = (LinearLayout)findViewById(R.id.profile_layout);
		addMenuItems(accountLayout, accountMenuItems);
		addMenuItems(profileLayout, profileMenuItems);
		AppLog.logInfo(",,,,"+context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
